// Small working replacement of the view model classes that MultiHolder names; the served
// lifecycle-viewmodel comes only in an AAR.
package androidx.lifecycle

import extras.Extras
import kotlin.reflect.KClass

// The base of view models; clear() marks it cleared.
open class ViewModel {

    var cleared = false
        private set

    /**
     * Only sets the flag; the androidx clear() also calls onCleared() and closes attached
     * closeables.
     */
    fun clear() {
        cleared = true
    }
}

// The view model store.
class ViewModelStore {
    val map = HashMap<String, ViewModel>()
}

class ViewModelProvider {

    // The factory: each newer creation method falls back to the older one unless overridden.
    interface Factory {

        fun create(modelClass: Class<*>): ViewModel

        fun create(modelClass: Class<*>, extras: Extras): ViewModel = create(modelClass)

        fun create(modelClass: KClass<*>, extras: Extras): ViewModel = create(modelClass.java, extras)
    }

    // A factory that also extends this is told of a reused instance.
    open class OnRequeryFactory {

        open fun onRequery(viewModel: ViewModel) {}
    }
}
