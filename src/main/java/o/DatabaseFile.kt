package o

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.cash.sqldelight.db.SqlDriver

/**
 * A database at a given path (a backup's roidon.sqlite, for its preview), opened read-only on the
 * first driver() call. A file that is no database fails the first query with an SQLiteException
 * and is left as it is.
 */
class DatabaseFile(context: Context, path: String) {
    val helper = Helper(path)

    class Helper(private val path: String) {
        private var database: SQLiteDatabase? = null

        fun driver(): SqlDriver {
            val db = database ?: SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY) { }
            database = db
            return ConnectionDriver(db)
        }

        fun close() {
            database?.close()
            database = null
        }
    }
}
