package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The bookmarks table of the app's database file (DatabaseHelper, "roidon.sqlite") as the start
 * uses it: upgrade() opens the file at the current schema, db reads and writes rows, cleanup()
 * trims the oldest bookmarks as the bookmark store does (BookmarkStore.trimOldest).
 */
@Singleton
public final class BookmarkDatabase {
    public final Db db;

    @Inject
    public BookmarkDatabase(DatabaseHelper helper) {
        db = new Db(new Connection(helper.openHelper));
    }

    public void upgrade() {
        db.connection.database();
    }

    public void cleanup() {
        DatabaseProvider.getRemoteSource().trimOldest();
    }

    public static final class Db {
        public final Connection connection;

        Db(Connection connection) {
            this.connection = connection;
        }

        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            return connection.database().update(table, values, whereClause, whereArgs);
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                String groupBy, String having, String orderBy, String limit) {
            return connection.database().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    /** The open database: transactions and plain SQL statements. */
    public static final class Connection {
        private final DatabaseHelper.OpenHelper openHelper;

        Connection(DatabaseHelper.OpenHelper openHelper) {
            this.openHelper = openHelper;
        }

        SQLiteDatabase database() {
            return openHelper.connection();
        }

        public void beginTransaction() {
            database().beginTransaction();
        }

        public void setTransactionSuccessful() {
            database().setTransactionSuccessful();
        }

        public void endTransaction() {
            database().endTransaction();
        }

        public void execSql(String sql) {
            database().execSQL(sql);
        }
    }
}
