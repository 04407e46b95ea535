package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * The board list kept in the "boards" table of the app's database: the boards the BBS menus
 * list (saved by BBSMenuUpdateWork), with the user's rating of each.
 */
public final class LocalStore {
    private final SQLiteDatabase db;
    private volatile RemoteSource remoteSource;

    public LocalStore(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS boards (bid TEXT PRIMARY KEY, server TEXT, title TEXT,"
                + " categories TEXT, ord INTEGER, rating INTEGER DEFAULT 0, moved TEXT, updated INTEGER)");
    }

    /**
     * Every board in menu order, read once and kept until the table changes.
     */
    public RemoteSource getRemoteSource() {
        RemoteSource source = remoteSource;
        if (source == null) {
            source = new RemoteSource(query(null, null));
            remoteSource = source;
        }
        return source;
    }

    private List<BoardRecord> query(String selection, String[] args) {
        ArrayList<BoardRecord> list = new ArrayList<>();
        try (Cursor c = db.query("boards", new String[]{"ord", "server", "bid", "title", "categories", "rating", "moved", "updated"},
                selection, args, null, null, "ord, rowid")) {
            while (c.moveToNext()) {
                String categories = c.getString(4);
                list.add(new BoardRecord(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        TextUtils.isEmpty(categories) ? null : categories.split("\n"), (byte) c.getInt(5), c.getString(6), c.getLong(7)));
            }
        }
        return list;
    }

    /**
     * Writes the boards of one menu. A board not yet in the table is added; a known one gets the
     * menu's server, title, categories and place, and counts as updated when any of them changed.
     * The rating stays.
     */
    public ScanResult saveBoards(List<BoardRecord> records) {
        int added = 0;
        int updated = 0;
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (BoardRecord record : records) {
                String categories = TextUtils.join("\n", record.categories);
                ContentValues values = new ContentValues();
                values.put("server", record.server);
                values.put("title", record.title);
                values.put("categories", categories);
                values.put("ord", record.order);
                values.put("updated", now);
                List<BoardRecord> found = query("bid=?", new String[]{record.bid});
                if (found.isEmpty()) {
                    values.put("bid", record.bid);
                    values.put("rating", record.rating < 0 ? 0 : record.rating);
                    values.put("moved", record.moved);
                    db.insert("boards", null, values);
                    added++;
                } else {
                    BoardRecord old = found.get(0);
                    if (!TextUtils.equals(old.server, record.server) || !TextUtils.equals(old.title, record.title)
                            || !TextUtils.equals(TextUtils.join("\n", old.categories), categories)) {
                        updated++;
                    }
                    db.update("boards", values, "bid=?", new String[]{record.bid});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            remoteSource = null;
        }
        return new ScanResult(added, updated);
    }

    public BoardRecord findBoard(BBSUrlInfo.BoardID id) {
        return getRemoteSource().scales.get(id.toString());
    }

    public void deleteBoard(BBSUrlInfo.BoardID id) {
        countByBoard(id.toString());
    }

    /**
     * Removes the board with this key and returns how many rows went (0 or 1).
     */
    public int countByBoard(String bid) {
        int count = db.delete("boards", "bid=?", new String[]{bid});
        remoteSource = null;
        return count;
    }

    public BoardDao getThreadDao() {
        return new BoardDao();
    }

    public final class BoardDao {
        /**
         * The boards whose URL the site's board pattern matches, i.e. the boards that site's menu
         * brought in.
         */
        public List<BoardRecord> listByBoard(BoardSite site) {
            ArrayList<BoardRecord> list = new ArrayList<>();
            for (BoardRecord record : getRemoteSource().scales.values()) {
                if (site.matches(BBSUrlInfo.BoardID.fromKey(record.server, record.bid).url)) {
                    list.add(record);
                }
            }
            return list;
        }
    }

    /** Stores the user's rating (stars) of a board. */
    public void setRating(BBSUrlInfo.BoardID id, byte rating) {
        ContentValues values = new ContentValues();
        values.put("rating", rating);
        db.update("boards", values, "bid=?", new String[]{id.toString()});
        remoteSource = null;
    }

    /**
     * Adds a row for a board the menus don't list (a board opened by URL), titled with its board
     * name and filed under the given category; nothing when the board is already known.
     */
    public void addBoard(BBSUrlInfo urlInfo, String category) {
        String bid = urlInfo.getBoardId().toString();
        if (!query("bid=?", new String[]{bid}).isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("bid", bid);
        values.put("server", urlInfo.server);
        values.put("title", urlInfo.boardName);
        values.put("categories", category);
        values.put("updated", System.currentTimeMillis());
        db.insert("boards", null, values);
        remoteSource = null;
    }

    /** Makes sure the board has a row, adding it without a category when it has none. */
    public void ensureBoard(BBSUrlInfo urlInfo) {
        addBoard(urlInfo, null);
    }

    /** Records the server a board now lives on (after it moved). */
    public void updateServer(String bid, String server) {
        ContentValues values = new ContentValues();
        values.put("server", server);
        values.put("updated", System.currentTimeMillis());
        db.update("boards", values, "bid=?", new String[]{bid});
        remoteSource = null;
    }

    public void setTitle(BBSUrlInfo.BoardID id, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("updated", System.currentTimeMillis());
        db.update("boards", values, "bid=?", new String[]{id.toString()});
        remoteSource = null;
    }

    /**
     * A board's thread counter (ThreadLoader): lTotal the creation time of the newest thread seen,
     * sTotal the one the reader has seen; zeros when none was saved. Kept in its own table.
     */
    public StatsRecord loadCounter(String bid) {
        db.execSQL("CREATE TABLE IF NOT EXISTS board_counters (bid TEXT PRIMARY KEY, l INTEGER, s INTEGER)");
        StatsRecord counter = new StatsRecord();
        try (Cursor c = db.rawQuery("SELECT l, s FROM board_counters WHERE bid=?", new String[]{bid})) {
            if (c.moveToFirst()) {
                counter.lTotal = c.getLong(0);
                counter.sTotal = c.getLong(1);
            }
        }
        return counter;
    }

    public void saveCounter(BBSUrlInfo.BoardID id, StatsRecord counter) {
        db.execSQL("CREATE TABLE IF NOT EXISTS board_counters (bid TEXT PRIMARY KEY, l INTEGER, s INTEGER)");
        db.execSQL("INSERT OR REPLACE INTO board_counters (bid, l, s) VALUES (?, ?, ?)",
                new Object[]{id.toString(), counter.lTotal, counter.sTotal});
    }
}
