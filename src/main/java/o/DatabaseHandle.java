/*
 * Pairs an SQLite database with a table name and keeps a public, writable lastRowId for callers.
 */
package o;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHandle {

    public final SQLiteDatabase database;
    public long lastRowId;
    private final String tableName;

    public DatabaseHandle(SQLiteDatabase sQLiteDatabase, String str) {
        this.database = sQLiteDatabase;
        this.tableName = str;
    }
}
