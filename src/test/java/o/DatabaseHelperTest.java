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

/** The main database (roidon.sqlite): bookmark rows, transactions, and a restore before the first open. */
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

    /** A row written inside a committed transaction is in the file when it is opened again. */
    @Test
    public void bookmarkCommittedInTransactionIsReadBack() {
        DatabaseHelper helper = new DatabaseHelper(app, "roidon.sqlite");
        TransactionGuard tx = new TransactionGuard(new DatabaseHandle(helper.openHelper.connection(), "Repository"));
        try {
            insertBookmark(tx.repository.database, "news4vip", 1700000000L, "test thread");
            tx.repository.database.setTransactionSuccessful();
        } finally {
            tx.finished = true;
            tx.repository.database.endTransaction();
        }
        helper.openHelper.close();

        SQLiteDatabase db = new DatabaseHelper(app, "roidon.sqlite").openHelper.connection();
        try (Cursor c = db.query("bookmarks", RECORD_COLUMNS, "name=? AND created=?",
                new String[]{"news4vip", "1700000000"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("test thread", c.getString(1));
            assertEquals(12, c.getInt(4));
            assertEquals(0, c.getInt(5));
        }
    }

    /** A transaction ended without setTransactionSuccessful leaves nothing behind. */
    @Test
    public void uncommittedTransactionIsRolledBack() {
        DatabaseHelper helper = new DatabaseHelper(app, "roidon.sqlite");
        TransactionGuard tx = new TransactionGuard(new DatabaseHandle(helper.openHelper.connection(), "Repository"));
        insertBookmark(tx.repository.database, "news4vip", 42L, "dropped");
        tx.finished = true;
        tx.repository.database.endTransaction();
        assertEquals(0, countBookmarks(helper.openHelper.connection(), "news4vip", 42L));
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

    // the column order ThreadRecord's mapper reads by position
    private static final String[] RECORD_COLUMNS = {"_id", "title", "name", "res_count",
            "server_res_count", "read_count", "flag", "state", "read_state", "created"};
}
