package common;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor over rows of the "bookmarks" table (the stored threads) read by column name: the board
 * key (name), the thread id (created), title, post count and how many posts were read.
 */
public final class ThreadCursor extends CursorWrapper {
    public ThreadCursor(Cursor cursor) {
        super(cursor);
    }

    public String getBoardKey() {
        return getString(getColumnIndexOrThrow("name"));
    }

    public long getThreadId() {
        return getLong(getColumnIndexOrThrow("created"));
    }

    public String getTitle() {
        return getString(getColumnIndexOrThrow("title"));
    }

    public int getResCount() {
        return getInt(getColumnIndexOrThrow("res_count"));
    }

    public int getReadCount() {
        return getInt(getColumnIndexOrThrow("read_count"));
    }

    /** The read position is the count of posts read. */
    public int getReadPosition() {
        return getInt(getColumnIndexOrThrow("read_count"));
    }
}
