package o

import android.database.sqlite.SQLiteDatabase

/**
 * The schema of roidon.sqlite (DatabaseHelper.OpenHelper creates its tables): its version, and
 * the migration steps applied to an older file.
 */
class DatabaseSchema {
    val version: Long = 1

    /** One step from an older schema, run on the open connection. */
    interface Migration {
        fun migrate(db: SQLiteDatabase)
    }
}
