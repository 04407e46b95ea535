package o;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHandle {

    public final SQLiteDatabase dB;
    /**
     * Stays 0 until a caller assigns it.
     */
    public long lastRowId;
    private final String tableName;

    public DatabaseHandle(SQLiteDatabase sQLiteDatabase, String str) {
        this.dB = sQLiteDatabase;
        this.tableName = str;
    }
}
