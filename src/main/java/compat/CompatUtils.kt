/*
 * Platform helpers: a drawable by id, and a raw query built from a pooled QueryPool.
 */
package compat

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.graphics.drawable.Drawable
import querypool.QueryPool
import storage.Database

object CompatUtils {

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)

    // Binds the query's arguments, a null one as SQL NULL, before the cursor runs it.
    @JvmStatic
    fun query(database: Database, query: QueryPool): Cursor =
        database.db.rawQueryWithFactory({ _, driver, table, program ->
            query.bindTo(program)
            // The cursor wraps the program that bindTo has just filled; no selection args are
            // passed to rawQueryWithFactory, so these are the only bindings.
            SQLiteCursor(driver, table, program)
        }, query.sql, null, "")
}
