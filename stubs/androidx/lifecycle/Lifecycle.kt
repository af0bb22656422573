// Small working replacement of the lifecycle classes that MultiHolder names; no registry serves them under these names.
package androidx.lifecycle

// The owner whose lifecycle is tracked.
interface D_2

// The lifecycle events, each with the state it leads to.
enum class u_2(val target: F_2.State) {
    CREATE(F_2.State.CREATED),
    START(F_2.State.STARTED),
    RESUME(F_2.State.RESUMED),
    PAUSE(F_2.State.STARTED),
    STOP(F_2.State.CREATED),
    DESTROY(F_2.State.DESTROYED)
}

// The registry: each event moves the current state to the one it leads to.
class F_2(val provider: D_2) {

    enum class State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    var state = State.INITIALIZED
        private set

    fun handle(event: u_2) {
        state = event.target
    }
}

// Hands its event to the registry once; running it again does nothing.
class j0_2(private val registry: F_2, private val event: u_2) : Runnable {

    private var dispatched = false

    override fun run() {
        if (!dispatched) {
            dispatched = true
            registry.handle(event)
        }
    }
}
