/*
 * Shares one compiled statement among callers. acquire claims the lazily compiled statement by
 * flipping inUse from false to true, and release clears the flag only when handed that same
 * object, so fresh statements are never pooled. Every use must bind all parameters, because the
 * shared statement keeps the previous caller's bindings.
 */
package sql

import android.database.sqlite.SQLiteStatement
import storage.Database
import java.util.concurrent.atomic.AtomicBoolean

// Hands out one compiled statement at a time: compiled once and reused while no other caller
// holds it; a caller that finds it held gets a statement of its own.
abstract class SharedStatement(private val database: Database) {

    private val inUse = AtomicBoolean(false)

    private val shared by lazy { Statement(database.compile(createQuery())) }

    protected abstract fun createQuery(): String

    fun acquire(): Statement =
        if (inUse.compareAndSet(false, true)) shared else Statement(database.compile(createQuery()))

    fun release(statement: Statement) {
        if (statement === shared) inUse.set(false)
    }

    class Statement(val compiled: SQLiteStatement) {

        fun bindNull(index: Int) = compiled.bindNull(index)

        /**
         * Takes the value first and passes it on in SQLiteStatement's index-first order; indexes
         * start at 1.
         */
        fun bindString(value: String, index: Int) = compiled.bindString(index, value)

        fun executeUpdateDelete(): Int = compiled.executeUpdateDelete()
    }
}
