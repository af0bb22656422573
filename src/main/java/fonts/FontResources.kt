/*
 * Loads a font resource. It fills the caller's TypedValue for id with references resolved, applies
 * style to the resource's Typeface, and tells the callback synchronously before returning that
 * Typeface.
 */
package fonts

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import tint.FontLoadCallback

object FontResources {

    @JvmStatic
    fun loadFont(
        context: Context,
        id: Int,
        value: TypedValue,
        style: Int,
        callback: FontLoadCallback?,
        fromLayout: Boolean,
        cachedOnly: Boolean
    ): Typeface? {
        context.resources.getValue(id, value, true)
        val typeface = Typeface.create(context.resources.getFont(id), style)
        callback?.onFontLoaded(typeface)
        return typeface
    }
}
