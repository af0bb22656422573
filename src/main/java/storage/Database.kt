/*
 * Opens the database through SQLiteOpenHelper at version 1 and creates the SystemIdInfo table,
 * keyed by work_spec_id, when the database is first created. It exposes the writable database,
 * transaction steps and statement compilation to the statement classes.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import android.os.Looper

// The SQLite database; a null name opens an in-memory one.
class Database(context: Context, name: String?) {

    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, " +
                    "`system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`))"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * The helper opens the database on first access and returns the same open instance afterwards.
     */
    val db: SQLiteDatabase
        get() = helper.writableDatabase

    fun assertNotMainThread() {
        check(Looper.getMainLooper().thread !== Thread.currentThread()) {
            "Cannot access the database on the main thread"
        }
    }

    fun beginTransaction() = db.beginTransaction()

    fun setTransactionSuccessful() = db.setTransactionSuccessful()

    /**
     * Commits only if setTransactionSuccessful ran after beginTransaction; otherwise the
     * transaction's work is rolled back.
     */
    fun endTransaction() = db.endTransaction()

    fun compile(sql: String): SQLiteStatement = db.compileStatement(sql)
}
