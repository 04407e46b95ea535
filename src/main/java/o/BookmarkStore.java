/*
 * Reads and writes rows of the bookmarks table through table.database. Rows are keyed either by
 * _id or by the pair of board name and created thread id. WhereClause and OrderBy gather selection
 * text, arguments and ordering for the query helpers, and a CursorMapper chooses the projected
 * columns and turns each row into an object. remove deletes the thread's dat file before the row,
 * and trimOldest calls remove for unflagged rows in access order.
 */
package o;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.sync2ch.Sync2chWork;

/**
 * Access layer for the "bookmarks" table. Most writes post a ThreadChange on
 * AppEvents.THREAD_CHANGED so listeners can refresh without querying again.
 */
public final class BookmarkStore {

    /**
     * Used only to start a sync at the end of setReadState.
     */
    private Application application;
    /**
     * Pairs the constructor's database with the table name; fixNames also hands it to
     * TransactionGuard.
     */
    public final DatabaseHandle table;

    public BookmarkStore(Application app, SQLiteDatabase database) {
        this.application = app;
        this.table = new DatabaseHandle(database, "bookmarks");
    }

    /**
     * Sums each row's unread posts: the larger of res_count and server_res_count minus read_count,
     * floored at 0. For example, res_count 120, server_res_count 150 and read_count 100 add 50,
     * while read_count 160 adds 0. With flagNonzeroOnly set, only rows with flag>0 count.
     */
    public int getUnreadCount(boolean flagNonzeroOnly) {
        String selection = flagNonzeroOnly ? "flag>0" : null;
        String[] projection = new String[]{
                "SUM(max(0,max(res_count,server_res_count)-read_count))"
        };
        try (Cursor cursor = table.database.query("bookmarks", projection, selection, null, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
            }
        }
        return 0;
    }

    /**
     * Keeps selection text with ? placeholders and an args list in the same order, so each
     * placeholder binds to its argument by position.
     */
    public static final class WhereClause {
        public final StringBuilder selection = new StringBuilder();
        public final ArrayList<String> args = new ArrayList<>();
        public int limit = -1;

        /**
         * Appends with no separator, so a second condition needs " AND " first, as
         * whereNameAndCreated adds.
         */
        public WhereClause whereName(BBSUrlInfo.BoardID boardId) {
            selection.append("name").append("=?");
            args.add(boardId.toString());
            return this;
        }

        public WhereClause whereCreated(long created) {
            selection.append("created").append("=?");
            args.add(String.valueOf(created));
            return this;
        }

        /**
         * On a fresh clause this yields "name=? AND created=?" with args [board key, created].
         * whereName has already filled the selection, so " AND " is always added here.
         */
        public WhereClause whereNameAndCreated(BBSUrlInfo.BoardID boardId, long created) {
            WhereClause where = whereName(boardId);
            if (where.selection.length() > 0) {
                where.selection.append(" AND ");
            }
            where.whereCreated(created);
            return where;
        }
    }

    /**
     * Its entries are joined with spaces in queryListOrdered, so the "," entry is what separates
     * two columns.
     */
    public static final class OrderBy {
        public ArrayList<String> columns = new ArrayList<>();

        public OrderBy orderByFlag() {
            if (columns.size() > 0) {
                this.columns.add(",");
            }
            this.columns.add("flag");
            return this;
        }
    }

    /**
     * An empty selection or empty args becomes null, so every row is counted. Returns -1 only when
     * the cursor is null or has no row.
     */
    public long countMatching(WhereClause where) {
        String sel = where.selection.length() > 0 ? where.selection.toString() : null;
        String[] args = where.args.size() > 0 ? where.args.toArray(new String[0]) : null;
        String[] columns = new String[]{"COUNT(_id)"};
        try (Cursor cursor = table.database.query("bookmarks", columns, sel, args, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return cursor.getLong(0);
                }
            }
        }
        return -1L;
    }

    /**
     * Stores threadId in created and posts a ThreadChange with the new id, board, thread, title
     * and flag. insert returns -1 on failure, and then nothing is posted or dispatched.
     */
    public long insertBookmark(BBSUrlInfo.BoardID boardId, long threadId, String title, int serverResCount, byte flag) {
        ContentValues values = new ContentValues();
        values.put("name", boardId.toString());
        values.put("created", Long.valueOf(threadId));
        values.put("title", title);
        values.put("flag", Byte.valueOf(flag));
        values.put("server_res_count", Integer.valueOf(serverResCount));
        long id = this.table.database.insert("bookmarks", "", values);
        if (id > 0) {
            ThreadChange event = new ThreadChange(id);
            event.info = new BBSUrlInfo(null, boardId, Long.valueOf(threadId));
            event.title = title;
            event.flag = (int) flag;
            AppEvents.THREAD_CHANGED.post(event);
            MateApplication.dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
        }
        return id;
    }

    /**
     * The event is posted even when no row matched. Only keys present in values are copied into
     * it, and other fields keep ThreadChange's defaults.
     */
    public int updateById(long id, ContentValues values) {
        // Returns the number of rows updated, which is 0 for an unknown id.
        String[] whereArgs = new String[]{String.valueOf(id)};
        int result = this.table.database.update("bookmarks", values, "_id=?", whereArgs);
        ThreadChange event = new ThreadChange(id);
        // getAsInteger converts any stored Number, so a flag put as a Byte still reaches the event
        // as an int.
        if (values.containsKey("read_count")) {
            event.readCount = values.getAsInteger("read_count");
        }
        if (values.containsKey("res_count")) {
            event.resCount = values.getAsInteger("res_count");
        }
        if (values.containsKey("server_res_count")) {
            event.serverResCount = values.getAsInteger("server_res_count");
        }
        if (values.containsKey("flag")) {
            event.flag = values.getAsInteger("flag");
        }
        AppEvents.THREAD_CHANGED.post(event);
        return result;
    }

    /**
     * Puts only the non-null arguments into values, so on update the absent ones leave their
     * columns unchanged. It tries an UPDATE by name and created first, and only when no row
     * matched adds those key columns and inserts. It returns the insert's rowid (or -1), or 0
     * after an update, and posts no ThreadChange.
     */
    public long upsert(BBSUrlInfo.BoardID boardId, long threadId, String title, Integer resCount, Integer serverResCount, Integer bookmarkOrder, Integer readCount, Byte flag, MetaInfo readState, Long access) {
        ContentValues values = new ContentValues();
        if (resCount != null) {
            values.put("res_count", resCount);
        }
        if (serverResCount != null) {
            values.put("server_res_count", serverResCount);
        }
        if (title != null) {
            values.put("title", title);
        }
        if (bookmarkOrder != null) {
            values.put("bookmark_order", bookmarkOrder);
        }
        if (readCount != null) {
            values.put("read_count", readCount);
        }
        if (flag != null) {
            values.put("flag", flag);
        }
        if (readState != null) {
            values.put("read_state", readState.encode());
        }
        if (access != null) {
            values.put("access", String.valueOf(access));
        }
        String[] whereArgs = new String[]{boardId.toString(), String.valueOf(threadId)};
        int updated = this.table.database.update("bookmarks", values, "name=? AND created=?", whereArgs);
        if (updated == 0) {
            values.put("name", boardId.toString());
            values.put("created", Long.valueOf(threadId));
            return this.table.database.insert("bookmarks", "", values);
        }
        return 0L;
    }

    /**
     * Limits the query to one row. Returns null when no row matches, when the cursor is null, or
     * when mapping throws IllegalStateException.
     */
    public <T> T queryFirst(CursorMapper<T> mapper, WhereClause where) {
        String sel = where.selection.length() > 0 ? where.selection.toString() : null;
        String[] args = where.args.size() > 0 ? where.args.toArray(new String[0]) : null;
        String[] columns = mapper.getColumns();
        try (Cursor cursor = this.table.database.query("bookmarks", columns, sel, args, null, null, null, "1")) {
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        return mapper.fromCursor(cursor);
                    }
                } catch (IllegalStateException e) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Builds the whole list before try-with-resources closes the cursor.
     */
    public <T> ArrayList<T> queryList(CursorMapper<T> mapper, String selection, String[] selectionArgs, String orderBy) {
        String[] columns = mapper.getColumns();
        try (Cursor cursor = this.table.database.query("bookmarks", columns, selection, selectionArgs, null, null, orderBy, null)) {
            return readAll(cursor, mapper);
        }
    }

    public <T> ArrayList<T> queryListOrdered(CursorMapper<T> mapper, WhereClause where, OrderBy order) {
        String sel = where.selection.length() > 0 ? where.selection.toString() : null;
        String[] args = where.args.size() > 0 ? where.args.toArray(new String[0]) : null;
        // A null or empty OrderBy leaves out the ORDER BY clause.
        String ord = (order == null || order.columns.size() <= 0) ? null : TextUtils.join(" ", order.columns);
        return queryList(mapper, sel, args, ord);
    }

    /**
     * Skips a row whose mapping throws IllegalStateException. If moving the cursor throws, it
     * keeps the rows gathered so far. A null cursor gives an empty list.
     */
    private static <T> ArrayList<T> readAll(Cursor cursor, CursorMapper<T> mapper) {
        ArrayList<T> list = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    try {
                        list.add(mapper.fromCursor(cursor));
                    } catch (IllegalStateException ignored) {
                    }
                }
            } catch (IllegalStateException ignored) {
            }
        }
        return list;
    }

    /**
     * Unlike queryFirst, errors thrown by the mapper reach the caller.
     */
    public ThreadRecord findBookmark(BBSUrlInfo.BoardID boardId, long threadId) {
        String name = boardId.toString();
        String[] whereArgs = new String[]{name, String.valueOf(threadId)};
        String[] columns = ThreadRecord.MAPPER.getColumns();
        try (Cursor cursor = this.table.database.query("bookmarks", columns, "name=? AND created=?", whereArgs, null, null, null, "1")) {
            return cursor != null && cursor.moveToNext() ? ThreadRecord.MAPPER.fromCursor(cursor) : null;
        }
    }

    /**
     * Returns -1 when no row matches; remove tests for id > 0.
     */
    public long findId(BBSUrlInfo.BoardID boardId, long threadId) {
        String name = boardId.toString();
        String[] whereArgs = new String[]{name, String.valueOf(threadId)};
        String[] columns = new String[]{"_id"};
        try (Cursor cursor = this.table.database.query("bookmarks", columns, "name=? AND created=?", whereArgs, null, null, null, "1")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return cursor.getLong(0);
                }
            }
            return -1L;
        }
    }

    /**
     * Reads the access time at call time, so a deferred write still records when it was requested.
     * The update sets only the given values. A ThreadChange is posted only when readCount is
     * non-null. foreground chooses between running the write now and passing it to PostDep.post.
     */
    public void setReadState(final long id, final MetaInfo readState, final Integer readCount, final boolean updateAccess, boolean foreground) {
        final long access = System.currentTimeMillis();
        Runnable write = new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                if (readState != null) {
                    values.put("read_state", readState.encode());
                }
                if (updateAccess) {
                    values.put("access", Long.valueOf(access));
                }
                if (readCount != null) {
                    values.put("read_count", readCount);
                }
                String[] whereArgs = new String[]{String.valueOf(id)};
                BookmarkStore.this.table.database.update("bookmarks", values, "_id=?", whereArgs);
                if (readCount != null) {
                    ThreadChange event = new ThreadChange(id);
                    event.readCount = readCount;
                    if (updateAccess) {
                        event.access = access;
                    }
                    AppEvents.THREAD_CHANGED.post(event);
                }
            }
        };
        if (foreground) {
            write.run();
        } else {
            PostDep.post(write);
        }
        MateApplication.dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
        Sync2chWork.startSyncIfEnabled(this.application);
    }

    /**
     * Posts the flag change even when no row has this id, and returns the count of updated rows.
     */
    public int updateFlag(long id, int flag, boolean touchAccess) {
        ContentValues values = new ContentValues();
        values.put("flag", Integer.valueOf(flag));
        if (touchAccess) {
            values.put("access", Long.valueOf(System.currentTimeMillis()));
        }
        String[] whereArgs = new String[]{String.valueOf(id)};
        int updated = this.table.database.update("bookmarks", values, "_id=?", whereArgs);
        ThreadChange event = new ThreadChange(id);
        event.flag = flag;
        AppEvents.THREAD_CHANGED.post(event);
        MateApplication.dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
        return updated;
    }

    /**
     * Returns null for a missing row, so updateState can tell it apart from state 0.
     */
    public Integer getState(long id) {
        String[] columns = new String[]{"state"};
        String[] whereArgs = new String[]{String.valueOf(id)};
        try (Cursor cursor = this.table.database.query("bookmarks", columns, "_id=?", whereArgs, null, null, null, "1")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return Integer.valueOf(cursor.getInt(0));
                }
            }
            return null;
        }
    }

    /**
     * Clears the mask bits, then ORs in value. For example, old 0b1011, mask 0b0011 and value
     * 0b0001 give 0b1001. The row is written, and the event posted, only when the result differs.
     */
    public void updateState(long id, int mask, int value) {
        Integer state = getState(id);
        if (state != null) {
            int old = state.intValue();
            int updated = (old & (~mask)) | value;
            if (updated != old) {
                ContentValues values = new ContentValues();
                values.put("state", Integer.valueOf(updated));
                String[] whereArgs = new String[]{String.valueOf(id)};
                this.table.database.update("bookmarks", values, "_id=?", whereArgs);
                ThreadChange event = new ThreadChange(id);
                event.state = value;
                AppEvents.THREAD_CHANGED.post(event);
            }
        }
    }

    /**
     * Deletes the file first, so an IOException from that step leaves the row in place.
     * THREAD_DELETED is posted only when a row was actually deleted.
     */
    public void remove(BBSUrlInfo.BoardID boardId, long threadId) throws IOException {
        deleteLogFile(boardId, threadId, false);
        long id = findId(boardId, threadId);
        if (id > 0) {
            String[] whereArgs = new String[]{String.valueOf(id)};
            int deleted = this.table.database.delete("bookmarks", "_id=?", whereArgs);
            if (deleted != 0) {
                AppEvents.THREAD_DELETED.post(id);
                MateApplication.dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
            }
            MateApplication.dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
        }
    }

    /**
     * A missing dat file is not an error. When the file exists it is first passed to
     * FlagIndex.deleteIndexFile. THREAD_CACHE_DELETED is posted whenever deleteThreadLog is true,
     * even if there was no file.
     */
    public static void deleteLogFile(BBSUrlInfo.BoardID boardId, long threadId, boolean deleteThreadLog) throws IOException {
        File file = MateApplication.getCommonHolder().getThreadDatFile(boardId.toString(), threadId);
        if (file.exists()) {
            FlagIndex.deleteIndexFile(file);
            if (!file.delete()) {
                throw new IOException(file.toString() + "を削除できませんでした");
            }
        }
        if (deleteThreadLog) {
            AppEvents.THREAD_CACHE_DELETED.post(new ThreadRef(boardId, threadId));
        }
    }

    /**
     * Goes through rows with flag 0 from the least recently accessed, deleting each through remove
     * so its dat file goes too. A failed removal is ignored but still counts toward the total.
     */
    public void trimOldest() {
        try (Cursor cursor = this.table.database.rawQuery("SELECT _id,name,created,title FROM bookmarks WHERE flag==0 ORDER BY access", null)) {
            if (cursor != null) {
                int limit = Prefs.getIntPref(Prefs.autoDelete);
                // Trims only once the limit is exceeded by 10%, then back down to the limit
                if (cursor.getCount() > (limit * 11) / 10) {
                    // With limit 100 the threshold is 110: 110 rows trigger nothing, and 111 rows
                    // remove the 11 oldest. Integer division rounds the threshold down, so limit
                    // 15 gives 16.
                    int remaining = cursor.getCount() - limit;
                    while (remaining > 0 && cursor.moveToNext()) {
                        String nameStr = cursor.getString(1);
                        long created = cursor.getLong(2);
                        try {
                            remove(new BBSUrlInfo.BoardID(nameStr), created);
                        } catch (Exception ignored) {
                        }
                        remaining--;
                    }
                }
            }
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Rewrites names containing "/" with TextUtils2.toBoardKey. LIKE only preselects the rows, and
     * contains checks each one again.
     */
    public void fixNames() {
        String[] columns = new String[]{"_id", "name"};
        String[] wrong = new String[]{"%/%"};
        try (Cursor cursor = this.table.database.query("bookmarks", columns, "name LIKE ?", wrong, null, null, null, null)) {
            if (cursor != null) {
                // All updates share one transaction. It is marked successful only after the loop
                // ends, and the finished flag makes the finally block end it once, so an exception
                // ends it without commit.
                TransactionGuard tr = new TransactionGuard(this.table);
                try {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        String name = cursor.getString(1);
                        if (name.contains("/")) {
                            String newName = TextUtils2.toBoardKey(name);
                            // sqlEscapeString quotes the new name and id is a long, so the built
                            // SQL stays well formed for any name. OR IGNORE skips a row whose
                            // rewrite hits a constraint instead of aborting.
                            String sql = "UPDATE OR IGNORE bookmarks SET NAME=" + DatabaseUtils.sqlEscapeString(newName) + " WHERE " + "_id" + "=" + id;
                            this.table.database.execSQL(sql);
                        }
                    }
                    tr.repository.database.setTransactionSuccessful();
                } finally {
                    if (!tr.finished) {
                        tr.finished = true;
                        tr.repository.database.endTransaction();
                    }
                }
            }
        }
    }

    /** The S2M sync reads and merges the bookmarks only on an open database. */
    public void ensureOpen() {
        if (!table.database.isOpen()) {
            throw new IllegalStateException("database is closed");
        }
    }
}
