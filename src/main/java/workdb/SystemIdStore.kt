/*
 * Statements for the SystemIdInfo table: EntityAdapter inserts a SystemIdEntry, replacing any row
 * with the same work_spec_id, and StatementHolder deletes the row for one id, which is bound at
 * index 1.
 */
package workdb

import android.database.sqlite.SQLiteStatement
import app.state.MultiHolder
import sql.SharedStatement
import storage.Database
import storage.InsertAdapter

data class SystemIdEntry(val workSpecId: String?, val systemId: Int)

// The InsertAdapter of SystemIdInfo.
class EntityAdapter(holder: MultiHolder, database: Database, kind: Int) : InsertAdapter(database) {

    override fun createQuery() =
        "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: Any?) {
        val entry = entity as SystemIdEntry
        val id = entry.workSpecId
        // A null id is bound as SQL NULL, which the NOT NULL column rejects, so that insert fails.
        if (id == null) statement.bindNull(1) else statement.bindString(1, id)
        statement.bindLong(2, entry.systemId.toLong())
    }
}

class StatementHolder(database: Database, kind: Int) : SharedStatement(database) {

    override fun createQuery() = "DELETE FROM SystemIdInfo where work_spec_id=?"
}
