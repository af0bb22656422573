/*
 * Models load status per direction: refresh, prepend and append are each idle (with whether the
 * end was reached), busy or failed. StateSet groups the three for one source, and CombinedStates
 * carries the merged three with the source set and an optional mediator set; all are compared by
 * value.
 */
package loading

sealed class LoadingState

data class IdleState(val endReached: Boolean) : LoadingState() {
    companion object {
        // The shared "end not reached" value.
        @JvmField
        val INCOMPLETE: LoadingState = IdleState(false)
    }
}

data object BusyState : LoadingState()

data class FailedState(val error: Throwable) : LoadingState()

data class StateSet(val refresh: LoadingState, val prepend: LoadingState, val append: LoadingState) {
    companion object {
        /**
         * All three slots hold the one INCOMPLETE instance, so IDLE equals any set of three
         * IdleState(false).
         */
        @JvmField
        val IDLE = StateSet(IdleState.INCOMPLETE, IdleState.INCOMPLETE, IdleState.INCOMPLETE)
    }
}

data class CombinedStates(
    val refresh: LoadingState,
    val prepend: LoadingState,
    val append: LoadingState,
    val source: StateSet,
    val mediator: StateSet?
)

// Ordinals 0, 1 and 2 pick the slot in getState and setState.
enum class LoadKind { REFRESH, PREPEND, APPEND }

// The default kind's third slot; nothing reads it yet.
class StateTracker
