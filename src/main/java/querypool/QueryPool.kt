/*
 * Reuses query objects. acquire pops a pooled object or makes one, then resets its sql and gives
 * it a fresh all-null argument array; callers bind by 1-based index, bindTo copies the arguments
 * onto a SQLiteProgram, and release returns the object. After release the caller must stop using
 * it, because the next acquire resets it and hands it out.
 */
package querypool

import android.database.sqlite.SQLiteProgram

// A query and its 1-based arguments, taken from a small pool and put back by release.
class QueryPool private constructor() {

    var sql = ""
        private set

    private var args = arrayOfNulls<String>(0)

    fun bindNull(index: Int) {
        // Index 1 maps to slot 0, so an index of 0 or above argCount throws
        // ArrayIndexOutOfBoundsException.
        args[index - 1] = null
    }

    fun bindString(value: String, index: Int) {
        args[index - 1] = value
    }

    fun bindTo(program: SQLiteProgram) {
        args.forEachIndexed { i, arg -> if (arg == null) program.bindNull(i + 1) else program.bindString(i + 1, arg) }
    }

    fun release() {
        synchronized(pool) { pool.addLast(this) }
    }

    companion object {

        private val pool = ArrayDeque<QueryPool>()

        @JvmStatic
        fun acquire(sql: String, argCount: Int): QueryPool {
            val query = synchronized(pool) { pool.removeFirstOrNull() } ?: QueryPool()
            query.sql = sql
            query.args = arrayOfNulls(argCount)
            return query
        }
    }
}
