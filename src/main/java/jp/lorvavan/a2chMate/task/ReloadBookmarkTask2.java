/*
 * Reloads bookmarked threads in the background and then runs saved keyword searches.
 * doInBackground reads bookmark rows, either every row or only flagged ones, and hands them to
 * reloadBoards. reloadBoards groups the rows by board, fetches each board's thread list, and can
 * download responses for threads whose server count is ahead of the local count; it reports
 * progress through ReloadJob's static methods. doInBackground then searches each keyword line,
 * shows a popup for each thread that no keyword has seen before, and stores the URLs it has seen
 * in the "autoSearch" preferences. Finally it refreshes the unread widget and posts the reloaded
 * event; it returns null on success, otherwise the caught Exception.
 */
package jp.lorvavan.a2chMate.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.appwidget.UnreadAppWidget;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThread;
import jp.lorvavan.a2chMate.data.BBSThreadList;

import common.App;
import o.BoardRecord;
import common.BoardList;
import common.BoardListManager;
import common.BookmarkEvents;
import common.Database;
import common.HttpErrors;
import common.HttpSession;
import o.PendingIntentFlags;
import common.PopupNotification;
import common.ProgressListener;
import common.ReadMark;
import common.ReloadJob;
import common.RowMapper;
import common.Services;

public class ReloadBookmarkTask2 extends MyAsyncTask<Object, Integer, Object> {

    private final Database database;
    /**
     * Supplies the BoardList used to look up a board's server and title by its board id string.
     */
    private final BoardListManager cache;

    /**
     * In-memory copy of one bookmark row. serverResCount and state are not final because
     * reloadBoards overwrites them with freshly queried values before choosing which threads to
     * download.
     */
    static final class Bookmark {
        public final long id;
        public final long created;
        public final String name;
        public final String title;
        public final int resCount;
        public int serverResCount;
        public final int readCount;
        public final byte flag;
        public int state;
        public final int bookmarkOrder;

        /**
         * Shared mapper passed to every Database.query call that builds Bookmark objects.
         */
        public static final RowMapper<Bookmark> factory = new Factory();

        Bookmark(long id, long created, String name, String title, int resCount,
                 int serverResCount, int readCount, byte flag, int state, int bookmarkOrder) {
            this.id = id;
            this.created = created;
            this.name = name;
            this.title = title;
            this.resCount = resCount;
            this.serverResCount = serverResCount;
            this.readCount = readCount;
            this.flag = flag;
            this.state = state;
            this.bookmarkOrder = bookmarkOrder;
        }

        /**
         * readRow reads columns by position, so PROJECTION's order and the indices in readRow must
         * change together.
         */
        static final class Factory implements RowMapper {
            private static String[] PROJECTION = new String[] {
                    "_id",
                    "title",
                    "name",
                    "res_count",
                    "server_res_count",
                    "read_count",
                    "flag",
                    "state",
                    "created",
                    "bookmark_order"
            };

            @Override
            public final String[] getProjection() {
                return PROJECTION;
            }

            @Override
            public final Object readRow(Cursor cursor) {
                // Indices follow PROJECTION: 0 _id, 1 title, 2 name, 3 res_count, 4
                // server_res_count, 5 read_count, 6 flag, 7 state, 8 created, 9 bookmark_order.
                long id = cursor.getLong(0);
                long created = cursor.getLong(8);
                String name = cursor.getString(2);
                String title = cursor.getString(1);
                int resCount = cursor.getInt(3);
                int serverResCount = cursor.getInt(4);
                int readCount = cursor.getInt(5);
                // The cast keeps only the low 8 bits, so a stored flag outside -128..127 wraps
                // around.
                byte flag = (byte) cursor.getInt(6);
                int state = cursor.getInt(7);
                int bookmarkOrder = cursor.getInt(9);

                return new Bookmark(id,
                                   created,
                                   name,
                                   title,
                                   resCount,
                                   serverResCount,
                                   readCount,
                                   flag,
                                   state,
                                   bookmarkOrder);
            }
        }
    }

    /**
     * Looks up the database and the board list manager once, at construction time.
     */
    public ReloadBookmarkTask2(MyAsyncTask.TaskCallbacks<Object> listener) {
        super(listener);

        database = Services.getDatabase();
        cache = Services.getBoardListManager();
    }

    /**
     * params[0] must be a ReloadJob and params[1] a Boolean. A wrong type or a missing element
     * throws, and the outer catch returns that exception as the result.
     */
    @Override
    public final Object doInBackground(Object... params) {
        ReloadJob task;
        try {
            task = (ReloadJob)params[0];
            boolean flaggedOnly = (Boolean)params[1];
            // Decides whether reloadBoards downloads response lists as well as thread lists.
            boolean downloadRes = Prefs.getBooleanPref(Prefs.RELOAD_RES);
            HttpSession session = App.getSession();
            ArrayList bookmarks;
            // Both queries drop rows whose state has bit 1 set and order by name. The flagged
            // query also requires flag > 0.
            if (flaggedOnly){
                bookmarks = Services.getDatabase().query(Bookmark.factory,
                        "flag>? AND (state & 1)==0",
                        new String[] {"0"},
                        "name");
            }else{
                bookmarks = Services.getDatabase().query(Bookmark.factory,
                        "(state & 1)==0",
                        null,
                        "name");
            }
            reloadBoards(task, session, bookmarks, downloadRes);

            // An empty or whitespace-only keyword list skips the whole search and notification
            // block.
            String keywords = Prefs.getStringPref(Prefs.AUTO_SEARCH_KEYWORDS).trim();
            if (!TextUtils.isEmpty(keywords)){
                try{
                    // The "autoSearch" file holds the keyword text under "autoSearch" and, for
                    // each keyword line, a "checked_<line>" entry listing the thread URLs already
                    // seen, one per line.
                    SharedPreferences prefs = task.app.getSharedPreferences("autoSearch", 0);
                    TextUtils.equals(prefs.getString("autoSearch", ""), keywords);

                    // Keys are the untrimmed lines, matching the pref keys written back below. The
                    // "\n" default gives a new keyword an empty history that still starts with a
                    // newline.
                    HashMap checkedMap = new HashMap();
                    String[] lines = keywords.split("\n");
                    for(String line : lines){
                        checkedMap.put(line, new StringBuilder(prefs.getString("checked_" + line, "\n")));
                    }

                    App app = task.app;
                    App context = App.localized(app);
                    // The same list object is passed to searchThreads for every keyword.
                    BBSThreadList threads = new BBSThreadList();
                    App.getSession();

                    // 最初の通知だけ音を鳴らす
                    boolean playSound = true;

                    for (String line : lines) {
                        // The history is looked up with the raw line before trimming, because
                        // checkedMap was keyed that way.
                        StringBuilder checked = (StringBuilder) checkedMap.get(line);

                        line = line.trim();
                        // Blank lines get no search, and their history is neither searched nor
                        // trimmed.
                        if (line.length() > 0) {
                            HttpSession.searchThreads(threads, line);

                            for (BBSThread thread : threads) {
                                String threadUrl = thread.urlInfo.toUrl();

                                // A thread is new for this keyword when its URL text does not
                                // occur anywhere in this keyword's history. It is recorded at
                                // once, so a later hit in the same run does not notify again.
                                if (checked.indexOf(threadUrl) == -1) {
                                    checked.append(threadUrl);
                                    checked.append('\n');

                                    // 他のキーワードで既に見つかっているスレッドか
                                    boolean isKnown = false;
                                    // Checks every other keyword's history. When another keyword
                                    // has already recorded the URL, this keyword records it too
                                    // but no popup is shown.
                                    Iterator i = checkedMap.values().iterator();
                                    while (i.hasNext()) {
                                        StringBuilder tmp = (StringBuilder) i.next();

                                        if (tmp != checked && tmp.indexOf(threadUrl) != -1) {
                                            isKnown = true;
                                        }
                                    }

                                    if (!isKnown){
                                        // Tapping the popup opens ResListActivity with the thread
                                        // URL as its data.
                                        Intent intent = new Intent(app, ResListActivity.class);
                                        intent.setData(Uri.parse(threadUrl));

                                        PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntentFlags.DEFAULT);

                                        BoardList cacheData = cache.getBoardList();
                                        String boardTitle = "";
                                        // boardTitle stays "" when the cached board list has no
                                        // entry for the thread's board.
                                        BoardRecord board = cacheData.boards.get(thread.urlInfo.getBoardId().toString());
                                        if (board != null){
                                            boardTitle = context.getString(R.string.fmtBoardTitle, board.title);
                                        }

                                        String tickerText = context.getString(R.string.fmtPopupTickerText,
                                                thread.title, boardTitle);
                                        String threadTitle = thread.title;

                                        Uri soundUri = null;
                                        // Only the first popup of the run reads "autoSearchSound".
                                        // A missing or empty value leaves soundUri null.
                                        if (playSound) {
                                            String soundUriStr = context.getSettings().preferences.getString("autoSearchSound", null);
                                            if (!TextUtils.isEmpty(soundUriStr)) {
                                                soundUri = Uri.parse(soundUriStr);
                                            }
                                        }

                                        // thread.created is multiplied by 1000L, so for example
                                        // 1,000 becomes 1,000,000, and the product is computed as
                                        // a long.
                                        PopupNotification.show(context,
                                                R.drawable.icon_notification,
                                                tickerText,
                                                boardTitle,
                                                threadTitle,
                                                0,
                                                pendingIntent,
                                                soundUri,
                                                1000L * thread.created,
                                                "autoFavorite");
                                        // Cleared after every popup shown, so later popups in this
                                        // run pass a null sound.
                                        playSound = false;
                                    }
                                }
                            }

                            // 長くなりすぎないように末尾500行より前を削る
                            int count = 0;
                            // Walks backwards from the end, counting newlines. Each entry ends in
                            // "\n" and the history starts with "\n". For example, with 502 entries
                            // the 501st newline from the end follows the second entry. delete(0,
                            // pos) removes everything before that newline, leaving "\n" followed
                            // by the last 500 entries. The loop stops at the leading newline (pos
                            // 0).
                            int pos = checked.length();
                            while (0 < pos) {
                                pos = checked.lastIndexOf("\n", pos - 1);
                                if (pos == -1) {
                                    break;
                                }

                                count++;
                                if (count > 500) {
                                    checked.delete(0, pos);
                                    break;
                                }
                            }
                        }
                    }

                    // clear() first drops the histories of keywords that are no longer listed.
                    // Then the current keyword text and every history are written, and apply()
                    // saves them.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.clear().putString("autoSearch", keywords);

                    Iterator i = checkedMap.keySet().iterator();
                    while(i.hasNext()){
                        String line = (String)i.next();
                        editor.putString("checked_" + line, checkedMap.get(line).toString());
                    }
                    editor.apply();
                }catch(IOException ioexception){
                    // 検索の失敗は無視する
                }catch (Exception ex){
                    // Any other failure ends the task here, so the widget update and the reloaded
                    // event are skipped.
                    return ex;
                }
            }
            App app = task.app;
            // Reached only when the reload and the search (if any) did not throw.
            UnreadAppWidget.update(app);

            BookmarkEvents.reloaded.post(true);
            return null;
        }catch(Exception e){
            return e;
        }
    }

    /**
     * Returns how many boards failed to load their thread list. The loop can stop early on
     * cancellation. A response load that throws anything other than ServerException or
     * ThreadException escapes to the caller.
     */
    private int reloadBoards(ReloadJob listener, HttpSession browser, ArrayList<Bookmark> list, boolean downloadRes)
            throws Exception {
        // 板のスレッド一覧を返すサーバでエラーがあった場合、そのサーバのすべての板で
        // エラーが発生するので、エラーが発生したサーバを登録して、
        // そのサーバの板のスレッド一覧取得をスキップする
        HashSet<String> brokenServers = new HashSet<String>();
        // A board that is missing from this snapshot, or whose server is null, gets no network
        // requests.
        BoardList cacheData = cache.getBoardList();

        App activity = listener.app;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // ブックマークを板名ごとにまとめる
        HashMap<String, Point> boardPriorities = new HashMap<String, Point>();
        for (Bookmark bm : list) {
            Point point = boardPriorities.get(bm.name);
            if (point == null){
                // x sums flag*10 over the flagged bookmarks and y counts them plus one, so y is
                // never zero. For example, 5 bookmarks with flags 1 and 3 give x=40 and y=3, a
                // rank of 13. A board with no flagged bookmarks ranks 0.
                point = new Point(0, 1);
                boardPriorities.put(bm.name, point);
            }
            // 新着レスがついている割合
            if (bm.flag > 0){
                point.x += (bm.flag * 10);
                point.y++;
            }
        }

        // エラーカウント
        int errorCount = 0;

        // リストに入れなおす
        ArrayList<String> boardNames = new ArrayList<String>(boardPriorities.keySet());
        // Sorted by descending integer rank. Collections.sort is stable, so ties keep the
        // HashMap's key order.
        Collections.sort(boardNames, new ReloadBookmarkTask2$1(this, boardPriorities));

        // One step per board plus one per bookmark. Each board later advances operationCount by 1
        // plus the size of its final boardsList.
        int totalTaskCount = boardNames.size() + list.size();
        int operationCount = 0;
        boolean haveResCount = false;
        boolean firstItem = true;

        // ブックマークしてある板について走査、設定に従ってスレッド一覧とスレッドの取得を行う
        for (String boardName : boardNames) {
            // The board id is built from the bookmark's name column. Its toString is the key for
            // cacheData.boards and the value for the name=? query.
            BBSUrlInfo.BoardID boardId = new BBSUrlInfo.BoardID(boardName);
            int nextCount = operationCount + 1;
            // haveResCount here still comes from the previous board's thread list.
            ReloadJob.setProgress(operationCount, totalTaskCount, haveResCount);

            // 最初の板の前に接続を待つ
            if (firstItem) {
                boolean waiting = false;
                for (int i=0; i<2; i++) {
                    if (isCanceled()) {
                        break;
                    }

                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null && ni.isConnected()) {
                        break;
                    }

                    // The waiting message is shown once per wait, and only if a progress listener
                    // is still showing.
                    if (!waiting) {
                        String message = "接続を待っています…";

                        ProgressListener background = listener.progressListener;
                        if (background != null && !background.isDismissed()) {
                            ReloadJob.statusView.showMessage(message);
                        }
                        waiting = true;
                    }

                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                    }
                }
            }
            firstItem = false;

            String message = listener.app.getString(R.string.updatingBoards, boardId.board);
            ProgressListener background = listener.progressListener;
            if (background != null && !background.isDismissed()) {
                ReloadJob.statusView.showMessage(message);
            }

            BoardRecord board = cacheData.boards.get(boardId.toString());
            // A board without a known server advances progress by one step and is skipped.
            if (board == null || board.server == null) {
                operationCount = nextCount;
                continue;
            }

            // arraylistに変換
            ArrayList<Bookmark> boardsList = new ArrayList<Bookmark>();
            for (Bookmark bm : list) {
                if (bm.name.equals(boardName)) {
                    boardsList.add(bm);
                }
            }

            String serverName = board.server;

            // A server that threw ServerException for an earlier board is skipped for both the
            // thread list and the response downloads.
            if (!brokenServers.contains(serverName)) {
                // スレッド一覧を取得する
                BBSUrlInfo url;
                url = new BBSUrlInfo(serverName, boardId, null);
                try {
                    ReloadThreadListTask.Result result;

                    // Only threadIds and updatedCount of the result are used below.
                    result = ReloadThreadListTask.load(listener.app, browser, url, false, null);

                    // Runs exactly once.
                    do {
                        if (result.threadIds != null && result.threadIds.size() > 0) {
                            List<Long> list2 = result.threadIds;

                            ArrayList<Bookmark> boardSearch = new ArrayList<Bookmark>();
                            if (list2.size() > 0) {
                                StringBuilder where = new StringBuilder("_id IN (");
                                int count = 0;
                                for (Long tid : list2) {
                                    // Non-positive ids are dropped. If none remain, no query is
                                    // made and boardsList is unchanged.
                                    if (tid > 0) {
                                        if (count > 0) {
                                            where.append(',');
                                        }
                                        where.append(tid);
                                        count++;
                                    }
                                }

                                if (count > 0) {
                                    where.append(")");

                                    // Rows found by _id, the auto-favorited ones including rows
                                    // inserted since the initial query, are added unless state bit 1
                                    // excludes them or they are already in boardsList.
                                    HashSet<Long> known = new HashSet<Long>();
                                    for (Bookmark bm : boardsList) {
                                        known.add(bm.id);
                                    }
                                    ArrayList<Bookmark> rows = Services
                                            .getDatabase()
                                            .query(Bookmark.factory,
                                                    where.toString(),
                                                    null,
                                                    "name");
                                    for (Bookmark row : rows) {
                                        if ((row.state & 1) == 0 && known.add(row.id)) {
                                            boardSearch.add(row);
                                        }
                                    }
                                }
                                boardsList.addAll(boardSearch);
                            }
                        }

                        // Records whether this board's thread list reported updates; the flag is
                        // passed to the next board's setProgress call.
                        if (result.updatedCount > 0) {
                            haveResCount = true;
                        } else {
                            haveResCount = false;
                        }
                    } while (false);

                } catch (Exception e) {
                    // サーバのエラーならそのサーバの以降の板をスキップする
                    if (e instanceof HttpErrors.ServerException) {
                        brokenServers.add(serverName);
                    }
                    errorCount++;
                }
                if (isCanceled()) {
                    break;
                }

                // レス数をチェックして、サーバ上のレス数が多ければレスリストを取得する
                if (downloadRes) {
                    // After the thread list load, server_res_count and state are read again for
                    // this board's rows. The fresh values replace those held in boardsList,
                    // matched by id.
                    HashMap<Long, Bookmark> resHash = new HashMap<Long, Bookmark>();
                    for (Bookmark bm : boardsList) {
                        resHash.put(bm.id, bm);
                    }

                    ArrayList<Bookmark> bookmarkList = database.query(Bookmark.factory,
                            "name=?",
                            new String[] {
                                boardId.toString()
                            },
                            null);

                    for (Bookmark saved : bookmarkList) {
                        Bookmark bookmark = resHash.get(saved.id);
                        if (bookmark != null) {
                            bookmark.serverResCount = saved.serverResCount;
                            bookmark.state = saved.state;
                        }
                    }

                    Iterator<Bookmark> iterator = boardsList.iterator();
                    int resOperationCount = nextCount;
                    while (iterator.hasNext()) {
                        Bookmark bookmark = iterator.next();
                        if (isCanceled()) {
                            break;
                        }

                        ReloadJob.setProgress(resOperationCount,
                                totalTaskCount,
                                false);
                        // A thread is downloaded when the server has more responses than stored,
                        // for example resCount 120 and serverResCount 125, or when state bit 2 is
                        // set.
                        if ((bookmark.serverResCount > bookmark.resCount)
                                || (bookmark.state & 2) != 0) {
                            BBSUrlInfo resUrl = new BBSUrlInfo(serverName,
                                    boardId,
                                    Long.valueOf(bookmark.created));
                            // These values are taken from the Bookmark read before the load and
                            // are used for the read-mark check below.
                            int resCount = bookmark.resCount;
                            int readCount = bookmark.readCount;
                            message = listener.app.getString(R.string.updatingRes,
                                    bookmark.title);
                            background = listener.progressListener;
                            if (background != null && !background.isDismissed()) {
                                ReloadJob.statusView.showMessage(message);
                            }

                            try {
                                ReloadResListTask.load(null,
                                        browser,
                                        bookmark.id,
                                        resUrl,
                                        true,
                                        null);
                                // Runs only after a successful load, and only when bit 2 was set.
                                if ((bookmark.state & 2) != 0) {
                                    database.updateState(bookmark.id, 2, 0);
                                }

                                // When everything had been read before the load, for example
                                // resCount 120 and readCount 120, a ReadMark at 120 is saved.
                                if ((resCount - readCount) == 0) {
                                    ReadMark mark = new ReadMark(bookmark.resCount);
                                    database.saveReadMark(bookmark.id, mark, null, false, true);
                                }

                            } catch (HttpErrors.ServerException e) {
                                // A server error stops the remaining downloads for this board. A
                                // thread error skips only that thread.
                                break;
                            } catch (HttpErrors.ThreadException e) {
                            }
                        }
                        // Starts at nextCount and advances once for each bookmark that is
                        // examined.
                        resOperationCount++;
                    }
                }

                if (isCanceled()) {
                    break;
                }
            }
            // Advances past this board step and every bookmark in boardsList, including rows added
            // from the thread list.
            operationCount = boardsList.size() + nextCount;
        }

        // Counts thread list failures only. Response download errors are not included.
        return errorCount;
    }

}
