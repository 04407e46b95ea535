package o;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The app's main database file (ChMateDatabaseModule opens it as "roidon.sqlite"). Nothing is
 * opened in the constructor: a pending restore copies a file over databaseFile at start, before
 * the first connection() opens it.
 */
public final class DatabaseHelper {
    /**
     * The database file in the app's databases directory; backup copies it, restore replaces it.
     */
    public final File databaseFile;
    public final OpenHelper openHelper;

    /**
     * The binding ChMateDatabaseModule.provideDatabaseHelper gives, for RoidonApp's field (the
     * module's provider is the one the component uses).
     */
    @javax.inject.Inject
    public DatabaseHelper(@dagger.hilt.android.qualifiers.ApplicationContext Context context) {
        this(context, "roidon.sqlite");
    }

    public DatabaseHelper(Context context, String name) {
        this.databaseFile = context.getDatabasePath(name);
        this.openHelper = new OpenHelper(context.getApplicationContext(), name);
    }

    /**
     * Schema of the bookmarks table (threads kept with their read position), from the columns
     * BookmarkStore, ThreadRecord and the cursor mappers read and write. A thread is keyed by its
     * board (name) and its key (created); BookmarkStore's "UPDATE OR IGNORE ... SET NAME" relies
     * on that pair being unique.
     */
    public static final class OpenHelper extends SQLiteOpenHelper {
        private static final int VERSION = 1;

        private static final String CREATE_BOOKMARKS = "CREATE TABLE bookmarks(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL," +
                "created INTEGER NOT NULL," +
                "title TEXT," +
                "res_count INTEGER NOT NULL DEFAULT 0," +
                "server_res_count INTEGER NOT NULL DEFAULT 0," +
                "read_count INTEGER NOT NULL DEFAULT 0," +
                "flag INTEGER NOT NULL DEFAULT 0," +
                "state INTEGER NOT NULL DEFAULT 0," +
                "read_state TEXT," +
                "access INTEGER NOT NULL DEFAULT 0," +
                "bookmark_order INTEGER NOT NULL DEFAULT 0," +
                "posted INTEGER NOT NULL DEFAULT 0," +
                "UNIQUE(name,created))";

        public OpenHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        /**
         * The open connection; the file and its tables are created on the first call.
         */
        public SQLiteDatabase connection() {
            return getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_BOOKMARKS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only schema so far.
        }
    }
}
