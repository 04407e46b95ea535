package common;

import android.database.Cursor;

import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.BookmarkStore;
import o.DatabaseProvider;

/**
 * The stored threads ("bookmarks" table) as DisposeDialogFragment walks them: a query over the
 * rows, the dropped threads (state bit 1), and the removal of one thread with its log.
 */
public final class ThreadStore {
    private ThreadStore() {
    }

    /** Rows matching selection (columns null = all); null when the query gives no cursor. */
    public static ThreadCursor query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = DatabaseProvider.getDatabase().query("bookmarks", columns, selection, selectionArgs, null, null, orderBy);
        return cursor != null ? new ThreadCursor(cursor) : null;
    }

    /** The threads the server has dropped (state bit 1 set). */
    public static ThreadCursor queryDropped() {
        return query(null, "state & 1 != 0", null, null);
    }

    public static void delete(BookmarkStore store, BBSUrlInfo.BoardID board, long threadId) throws IOException {
        store.remove(board, threadId);
    }
}
