/*
 * Gives a themed ColorStateList by resource id through Context.getColorStateList.
 */
package res

import android.content.Context
import android.content.res.ColorStateList

object ResourceCompat {

    // Resolved with the context's theme.
    @JvmStatic
    fun getColorStateList(context: Context, id: Int): ColorStateList? = context.getColorStateList(id)
}
