/*
 * Adds insert to SharedStatement: the subclass binds the entity, executeInsert runs the statement,
 * and release in finally frees the shared statement even when binding or inserting throws.
 */
package storage

import android.database.sqlite.SQLiteStatement
import sql.SharedStatement

// Base of insert adapters: insert binds the entity to the compiled INSERT and executes it.
abstract class InsertAdapter(database: Database) : SharedStatement(database) {

    protected abstract fun bind(statement: SQLiteStatement, entity: Any?)

    fun insert(entity: Any?) {
        val statement = acquire()
        try {
            bind(statement.compiled, entity)
            statement.compiled.executeInsert()
        } finally {
            release(statement)
        }
    }
}
