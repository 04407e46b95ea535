/*
 * A schema migration step that adds a nullable TEXT column payload_encoding to the events table.
 */
package o;

import android.database.sqlite.SQLiteDatabase;

public final class AddPayloadEncodingMigration implements SchemaManager.Migration {
    @Override
    public final void apply(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
    }
}
