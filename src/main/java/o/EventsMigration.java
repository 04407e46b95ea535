/*
 * Schema migration that adds three nullable columns to the events table: a text pseudonymous ID
 * and two experiment-ID blobs. Running it twice fails, because SQLite rejects adding a column that
 * already exists.
 */
package o;

import android.database.sqlite.SQLiteDatabase;

public final class EventsMigration implements DatabaseSchema.Migration {
    @Override
    public final void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN pseudonymous_id TEXT");
        db.execSQL("ALTER TABLE events ADD COLUMN experiment_ids_clear_blob BLOB");
        db.execSQL("ALTER TABLE events ADD COLUMN experiment_ids_encrypted_blob BLOB");
    }
}
