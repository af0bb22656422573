/*
 * Looks up a column index by name, throwing instead of returning -1.
 */
package support

import android.database.Cursor

object CursorHelper {

    // IllegalArgumentException naming the column when the cursor lacks it.
    @JvmStatic
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int = cursor.getColumnIndexOrThrow(name)
}
