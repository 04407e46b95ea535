package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main database (roidon.sqlite): one bookmark row per thread, and a restore before the first open. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static long insertBookmark(SQLiteDatabase db, String board, long key, String title) {
        ContentValues values = new ContentValues();
        values.put("name", board);
        values.put("created", key);
        values.put("title", title);
        values.put("server_res_count", 12);
        return db.insert("bookmarks", "", values);
    }

    private static int countBookmarks(SQLiteDatabase db, String board, long key) {
        try (Cursor c = db.query("bookmarks", new String[]{"COUNT(_id)"}, "name=? AND created=?",
                new String[]{board, String.valueOf(key)}, null, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** One row per thread: a second insert for the same board and key fails. */
    @Test
    public void threadIsStoredOnce() {
        SQLiteDatabase db = new DatabaseHelper(app, "roidon.sqlite").openHelper.connection();
        assertTrue(insertBookmark(db, "livejupiter", 7L, "first") > 0);
        assertEquals(-1L, insertBookmark(db, "livejupiter", 7L, "second"));
        assertEquals(1, countBookmarks(db, "livejupiter", 7L));
    }

    /** A restored file copied over databaseFile before the first open is the database that opens. */
    @Test
    public void restoredFileIsOpened() throws Exception {
        DatabaseHelper backup = new DatabaseHelper(app, "backup.sqlite");
        insertBookmark(backup.openHelper.connection(), "poverty", 99L, "from backup");
        backup.openHelper.close();

        DatabaseHelper helper = new DatabaseHelper(app, "roidon.sqlite");
        // the app's start has opened its own file already: the restore replaces it
        helper.databaseFile.delete();
        helper.databaseFile.getParentFile().mkdirs();
        Files.copy(backup.databaseFile.toPath(), helper.databaseFile.toPath());
        assertEquals(1, countBookmarks(helper.openHelper.connection(), "poverty", 99L));
    }
}
