// Small working replacement of the view model classes that MultiHolder names; no registry serves them under these names.
package androidx.lifecycle

import extras.Extras
import kotlin.reflect.KClass

// The base of view models; b() clears it.
open class k0_2 {

    var cleared = false
        private set

    fun b() {
        cleared = true
    }
}

// The view model store.
class r0_2 {
    val a = HashMap<String, k0_2>()
}

// The factory: each newer creation method falls back to the older one unless overridden.
interface n0_2 {

    fun a(modelClass: Class<*>): k0_2

    fun b(modelClass: Class<*>, extras: Extras): k0_2 = a(modelClass)

    fun c(modelClass: KClass<*>, extras: Extras): k0_2 = b(modelClass.java, extras)
}

// A factory that is also told of a reused instance.
interface p0_2 : n0_2 {

    fun d(viewModel: k0_2)
}
