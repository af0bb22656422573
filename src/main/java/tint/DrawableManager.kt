/*
 * Keeps one process-wide instance, built when the companion initialises and returned by get. Its
 * ResourceManager loads drawables through the context and catches any throwable from that lookup.
 */
package tint

import android.content.Context
import android.graphics.drawable.Drawable

// The one shared manager.
class DrawableManager private constructor() {

    val resourceManager = ResourceManager()

    class ResourceManager {

        // An unknown id throws when failIfNotKnown is set, else gives null.
        fun getDrawable(context: Context, id: Int, failIfNotKnown: Boolean): Drawable? =
            runCatching { context.getDrawable(id) }.getOrElse { if (failIfNotKnown) throw it else null }
    }

    companion object {

        private val INSTANCE = DrawableManager()

        @JvmStatic
        fun get() = INSTANCE
    }
}
