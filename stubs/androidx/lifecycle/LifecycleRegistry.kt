// Small working replacement of the lifecycle registry and the dispatch runnable that MultiHolder
// names; the served lifecycle-common jar has the owner and events, but the registry comes only in
// an AAR.
package androidx.lifecycle

// The registry: each event moves the current state to the one it leads to.
class LifecycleRegistry(val provider: LifecycleOwner) {

    var currentState = Lifecycle.State.INITIALIZED
        private set

    /**
     * Only sets the state; androidx checks for the main thread and notifies added observers.
     */
    fun handleLifecycleEvent(event: Lifecycle.Event) {
        currentState = event.targetState
    }
}

// Hands its event to the registry once; running it again does nothing.
class DispatchRunnable(private val registry: LifecycleRegistry, private val event: Lifecycle.Event) : Runnable {

    private var dispatched = false

    override fun run() {
        if (!dispatched) {
            dispatched = true
            registry.handleLifecycleEvent(event)
        }
    }
}
