/*
 * Loads every bookmark entry row whose name column equals the board ID's string form and returns
 * them in a BookmarkInfo.EntryMap keyed by each entry's id, so the listener can look entries up by
 * id.
 */
package jp.lorvavan.a2chMate.task;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.BookmarkInfo;
import o.DatabaseHelper;
import jp.lorvavan.a2chMate.task.ResultListener;

public class LoadBookmarkInfoMapTask extends AbstractTask {
    private BBSUrlInfo.BoardID boardId;

    public LoadBookmarkInfoMapTask(BBSUrlInfo.BoardID boardId, ResultListener<BookmarkInfo.EntryMap> listener) {
        super(listener);
        this.boardId = boardId;
    }

    @Override
    protected final Object compute() throws Exception {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        ArrayList<BookmarkInfo.Entry> entries = dbHelper.query(BookmarkInfo.Entry.TABLE, "name=?",
                new String[]{boardId.toString()}, null);
        // Presized to the row count; with no matching rows the result is an empty map, not null.
        BookmarkInfo.EntryMap map = new BookmarkInfo.EntryMap(entries.size());
        for (BookmarkInfo.Entry entry : entries) {
            map.put(entry.id, entry);
        }
        return map;
    }
}
