/*
 * Runs one background check of bookmarked threads and then an optional saved keyword search,
 * reporting progress through a shared LiveData and the last failure through a state flow. doWork
 * holds a class-wide lock, queries thread rows whose state bit 1 is clear (optionally only rated
 * ones) and hands them to checkBoards. checkBoards orders boards by average rating, reloads each
 * board's thread list and, when downloading is enabled, fetches threads whose server reply count
 * has grown. The keyword search then notifies about thread URLs not yet seen under any word and
 * stores the seen URLs in the "autoSearch" preferences. The finally block posts a completed
 * progress event and reschedules the next check even when the run failed.
 */
package jp.lorvavan.a2chMate.autocheck;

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

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.appwidget.UnreadAppWidget;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID;
import jp.lorvavan.a2chMate.data.BBSThread;
import jp.lorvavan.a2chMate.data.BBSThreadList;

import app.TsvThreadSearch;

import o.RemoteSource;
import o.BoardRecord;
import o.LocalStore;
import o.BookmarkStore;
import o.CursorMapper;
import o.DatabaseProvider;
import o.DebugLog;
import o.MateApplication;
import o.MetaInfo;
import o.AppEvents;
import o.NotificationHelper;
import o.PendingIntentFlags;
import o.ProgressEvent;
import o.AutoCheckScheduler;
import o.CrashReporter;
import o.Logger;
import o.SearchEngine;
import o.BBSErrors;
import jp.lorvavan.a2chMate.data.parser.DatParserException;
import o.ThreadDatLoader;
import o.ThreadLoader;

public class AutoCheckWork extends Worker {
    static {
        new MutableLiveData<>(Boolean.FALSE);
    }

    /**
     * Starts at (0, 0, false); checkBoards posts (done, max, foundNew) before each board and each
     * fetched-or-skipped thread, and doWork ends with an event whose third argument is true.
     */
    private static final MutableLiveData<ProgressEvent> progressSink = new MutableLiveData<>(new ProgressEvent(0, 0, false));

    /**
     * Returned as LiveData so observers can read progress but cannot post to it.
     */
    public static LiveData<ProgressEvent> getProgressSink() {
        return progressSink;
    }

    /** The error of the last run, null once a run goes through (the home's button 5 shows it). */
    private static final kotlinx.coroutines.flow.MutableStateFlow<Exception> lastError =
            kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);

    /**
     * lastError is cleared at the start of every doWork, so collectors see null while a run is in
     * progress, not only after a successful one.
     */
    public static kotlinx.coroutines.flow.Flow<Exception> errorFlow() {
        return lastError;
    }


    private static final Logger logger = new Logger();
    /**
     * Static, so every AutoCheckWork instance in the process shares it and a second run waits in
     * doWork until the first has returned.
     */
    private static Object lock = new Object();
    private final LocalStore boardRegistry;
    private final BookmarkStore database;
    /**
     * Recorded at the start of doWork so onStopped can interrupt it, for example to cut short the
     * 2-second network waits in checkBoards.
     */
    private Thread workThread;

    /**
     * Taken from the "reloadRatedOnly" input key, default false; when true the query adds flag>0
     * so only rated threads are checked.
     */
    private boolean reloadRatedOnly;

    public AutoCheckWork(Context context, WorkerParameters params) {
        super(context, params);
        reloadRatedOnly = params.getInputData().getBoolean("reloadRatedOnly", false);
        database = DatabaseProvider.getRemoteSource();
        boardRegistry = DatabaseProvider.getStore();
    }

    @NonNull
    @Override
    public Result doWork() {
        // The whole run, including the finally block and the rescheduling, happens inside this
        // lock.
        synchronized (lock) {
            try {
                workThread = Thread.currentThread();
                lastError.setValue(null);
                try {
                    // When false, checkBoards only reloads board lists and never fetches
                    // individual threads.
                    boolean withDownload = Prefs.getBooleanPref(Prefs.checkWithDownload);
                    final SearchEngine service = MateApplication.getFullscreenAd();
                    // Rows are ordered by board name; the single "0" argument binds to the flag>?
                    // placeholder of the rated-only query.
                    ArrayList<ThreadRecord> threads = reloadRatedOnly
                            ? DatabaseProvider.getRemoteSource().queryList(ThreadRecord.TABLE, "flag>? AND (state & 1)==0", new String[]{"0"}, "name")
                            : DatabaseProvider.getRemoteSource().queryList(ThreadRecord.TABLE, "(state & 1)==0", null, "name");
                    checkBoards(service, threads, withDownload);

                    // 自動検索
                    String s = Prefs.getStringPref(Prefs.autoSearch).trim();
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            Context context = getApplicationContext();
                            SharedPreferences pref =
                                    context.getSharedPreferences("autoSearch", Context.MODE_PRIVATE);
                            if (!TextUtils.equals(pref.getString("autoSearch", ""), s)) {
                                // 検索ワード変化あり
                            }

                            // Each word maps to a newline-separated list of URLs already notified
                            // for it, loaded from "checked_<word>" with "\n" as the default, so
                            // every stored entry is enclosed by newlines.
                            HashMap<String, StringBuilder> queryResult = new HashMap<>();
                            String[] words = s.split("\n");
                            for (String word : words) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(pref.getString("checked_" + word, "\n"));
                                queryResult.put(word, sb);
                            }

                            Context c = getApplicationContext();
                            MateApplication app = MateApplication.from(c);

                            // Only the first notification of this run gets the configured sound,
                            // so a batch of new threads plays it once.
                            boolean addSound = true;
                            BBSThreadList list = new BBSThreadList();
                            MateApplication.getFullscreenAd();
                            for (String word : words) {
                                StringBuilder sb = queryResult.get(word);
                                // The buffer is looked up before trimming because queryResult is
                                // keyed on the raw lines; lines that are blank after trimming are
                                // skipped.
                                word = word.trim();
                                if (word.length() > 0) {
                                    TsvThreadSearch.search(list, word);

                                    for (BBSThread t : list) {
                                        String url = t.urlInfo.getUrl();
                                        // Membership is a substring search in the buffer, so a URL
                                        // is recorded and considered for notification once per
                                        // word.
                                        if (sb.indexOf(url) == -1) {
                                            sb.append(url).append('\n');

                                            // If another word's buffer already holds the URL, no
                                            // second notification is shown, though the URL is
                                            // still recorded here. Example: words A and B both
                                            // match URL u; A records u and notifies, then B
                                            // records u but finds it in A's buffer and stays
                                            // silent.
                                            boolean sameThreadFirst = false;
                                            for (StringBuilder sb2 : queryResult.values()) {
                                                if (sb2 != sb) {
                                                    if (sb2.indexOf(url) != -1) {
                                                        sameThreadFirst = true;
                                                    }
                                                }
                                            }
                                            if (!sameThreadFirst) {
                                                // 新規スレ
                                                Intent i = new Intent(c, ResListActivity.class);
                                                i.setData(Uri.parse(url));
                                                // All requests use code 0, but Intent data takes
                                                // part in PendingIntent matching, so each URL gets
                                                // its own PendingIntent.
                                                PendingIntent pi = PendingIntent.getActivity(c, 0, i, PendingIntentFlags.DEFAULT);
                                                RemoteSource registry = boardRegistry.getRemoteSource();
                                                BoardID boardId = t.urlInfo.getBoardId();
                                                // When the board has no registry entry the
                                                // notification title is the thread title alone and
                                                // the detail text shows "?" for the board.
                                                BoardRecord info = registry.scales.get(boardId.toString());
                                                String title;
                                                if (info != null) {
                                                    title = app.getString(R.string.server_title, t.title, info.title);
                                                } else {
                                                    title = t.title;
                                                }
                                                String text = app.getString(R.string.auto_updater_detail,
                                                        t.title, info != null ? info.title : "?");
                                                String message = app.getString(R.string.auto_search_query, word);
                                                Uri sound = null;
                                                if (addSound) {
                                                    addSound = false;
                                                    String soundStr = MateApplication.getBootPrefs().defaultPrefs.getString("autoSearchSound", null);
                                                    if (!TextUtils.isEmpty(soundStr)) {
                                                        sound = Uri.parse(soundStr);
                                                    }
                                                }
                                                // t.created is multiplied by 1000, so it is used as
                                                // a seconds value and the notification timestamp in
                                                // milliseconds.
                                                NotificationHelper.showNotification(app,
                                                        R.drawable.auto_checker, text, message, title,
                                                        0, pi, sound, 1000L * t.created, "autoFavorite");
                                            }
                                        }
                                    }

                                    // 500件を超えた古いURLは捨てる
                                    int count = 0;
                                    // Walks backwards from the end counting newlines; at the 501st
                                    // one, everything before it is deleted. Since new URLs are
                                    // appended at the end, the buffer keeps a leading "\n"
                                    // followed by the newest 500 URLs.
                                    int len = sb.length();
                                    while (len > 0) {
                                        len = sb.lastIndexOf("\n", len - 1);
                                        if (len != -1) {
                                            count++;
                                            if (count > 500) {
                                                sb.delete(0, len);
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }

                            // clear() drops "checked_" entries for words removed from the query
                            // list before the current query and every word's buffer are written
                            // back; apply() writes asynchronously.
                            SharedPreferences.Editor edit = pref.edit();
                            edit.clear();
                            edit.putString("autoSearch", s);
                            for (String word : queryResult.keySet()) {
                                edit.putString("checked_" + word, queryResult.get(word).toString());
                            }
                            edit.apply();
                        } catch (IOException e) {
                            // noop
                        }
                    }
                    // Runs whether or not a search word is configured, but is skipped when the
                    // check throws.
                    UnreadAppWidget.refresh(getApplicationContext());
                    AppEvents.SAVE_BOOKMARK.post(Boolean.TRUE);
                } catch (Exception e) {
                    // Any exception from the check or the search is kept for errorFlow collectors
                    // and reported, and the run still returns success.
                    lastError.setValue(e);
                    CrashReporter.reportException(e);
                }
                if (!isStopped()) {
                    ProgressEvent event = new ProgressEvent(0, 0, true);
                    progressSink.postValue(event);
                }
            } catch (Exception e) {
            } finally {
                // Runs even when the work was stopped, so observers always get a final event and
                // the next check is always handed to AutoCheckScheduler; returning success keeps
                // WorkManager from retrying.
                DebugLog.log("AutoCheckWork 終了");
                ProgressEvent event = new ProgressEvent(0, 0, true);
                progressSink.postValue(event);
                AutoCheckScheduler.scheduleAutoCheck(getApplicationContext());
            }
            return Result.success();
        }
    }

    /**
     * Besides the interrupt, the loops in checkBoards poll isStopped() and leave at the next board
     * or thread boundary.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        Thread thread = workThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Checks boards in descending rating order and returns the number of board loads that threw.
     * Exceptions other than DatParserException thrown during a thread fetch propagate to
     * doWork.
     */
    private int checkBoards(SearchEngine api, ArrayList<ThreadRecord> threads, boolean withDownload) throws Exception {
        // errorServers collects servers that answered with HttpErrorException; completeCount is
        // the progress position reached so far.
        int errorCount = 0;
        HashSet<String> errorServers = new HashSet<>();
        int completeCount = 0;
        RemoteSource registry = boardRegistry.getRemoteSource();
        int progressMax;

        ConnectivityManager cm = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Point per board: x sums flag*10 over rated threads and y is 1 plus the count of rated
        // threads, so y is never zero. Example: flags 3, 1 and one unrated thread give x=40, y=3,
        // score 13 by integer division.
        HashMap<String, Point> threadCountsByBoard = new HashMap<>();
        for (ThreadRecord t : threads) {
            Point p = threadCountsByBoard.get(t.boardName);
            if (p == null) {
                p = new Point(0, 1);
                threadCountsByBoard.put(t.boardName, p);
            }
            if (t.flag > 0) {
                p.x += t.flag * 10;
                p.y += 1;
            }
        }
        ArrayList<String> boardNames = new ArrayList<>(threadCountsByBoard.keySet());
        // Boards with the highest average score come first, so rated boards are checked before a
        // stop or error cuts the run short.
        Collections.sort(boardNames, new BoardComparator(this, threadCountsByBoard));
        // One progress step per board list load plus one per thread row.
        progressMax = boardNames.size() + threads.size();


        boolean foundNew = false;
        // The network wait runs only before the first board: up to two checks 2 seconds apart
        // while no connected network exists; after that the loop proceeds with or without a
        // connection.
        boolean waiting = true;
        for (String boardName : boardNames) {
            BoardID boardId = new BoardID(boardName);
            // Position after this board's list step; the board's thread steps are numbered from
            // here.
            int nextCount = completeCount + 1;
            ProgressEvent event = new ProgressEvent(completeCount, progressMax, foundNew);
            progressSink.postValue(event);
            if (waiting) {
                for (int retry = 0; retry < 2; retry++) {
                    if (isStopped()) break;

                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info == null || !info.isConnected()) {
                        if (retry == 0) {
                            getApplicationContext();
                            logger.log("接続を待っています…");
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException ignored) {
                        }
                    } else {
                        break;
                    }
                }
                waiting = false;
            }
            String checking = getApplicationContext().getString(R.string.board_checking, boardId.boardName);
            logger.log(checking);
            // Boards with no registry entry or no server are skipped and advance progress by a
            // single step.
            BoardRecord info = registry.scales.get(boardId.toString());
            if (info != null && info.server != null) {
                ArrayList<ThreadRecord> boardThreads = new ArrayList<>();
                for (ThreadRecord row : threads) {
                    if (row.boardName.equals(boardName)) {
                        boardThreads.add(row);
                    }
                }
                // After an HttpErrorException, no further board on the same server is loaded this run.
                if (errorServers.contains(info.server)) {
                    // 接続エラーになったサーバーには再度接続しない

                } else {
                    BBSUrlInfo boardUrl = new BBSUrlInfo(info.server, boardId, null);

                    try {
                        // Reloads the board's thread list; the rows of any new ids are queried and
                        // appended so new threads are also fetched when downloading is enabled.
                        ThreadLoader.LoadResult result = ThreadLoader.loadThreads(getApplicationContext(), api, boardUrl, false, null);
                        if (result.newIds != null && result.newIds.size() > 0) {
                            List<Long> newIds = result.newIds;
                            ArrayList<ThreadRecord> newThreads = new ArrayList<ThreadRecord>();
                            int count = newIds.size();
                            if (count > 0) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("_id IN (");
                                int newCount = 0;
                                for (Long id : newIds) {
                                    // Only positive ids enter the IN clause, and no query runs if
                                    // none are positive. Example: newIds [5, -1, 9] give "_id IN
                                    // (5,9)".
                                    if (id > 0) {
                                        if (newCount > 0) {
                                            sb.append(',');
                                        }
                                        sb.append(id);
                                        newCount++;
                                    }
                                }
                                if (newCount > 0) {
                                    sb.append(")");
                                    ArrayList<ThreadRecord> list = DatabaseProvider.getRemoteSource().queryList(ThreadRecord.TABLE, sb.toString(), null, "name");
                                    newThreads.addAll(list);
                                }
                            }
                            boardThreads.addAll(newThreads);
                        }
                        // Overwritten for every board that loads, so it reflects the latest loaded
                        // board and is posted with the next board's progress event.
                        foundNew = result.newCount > 0;
                    } catch (Exception e) {
                        // Any exception counts toward errorCount, and the thread download below
                        // still runs for this board with the rows already known.
                        if (e instanceof BBSErrors.HttpErrorException) {
                            errorServers.add(info.server);
                        }
                        errorCount++;
                    }

                    if (isStopped()) break;

                    if (withDownload) {
                        String server = info.server;
                        //noinspection UnnecessaryLocalVariable
                        BoardID id = boardId;
                        Context context = MateApplication.from(getApplicationContext());

                        // The rows were read before the board reload, so serverResCount and state
                        // are refreshed from a new query by id before deciding what to fetch.
                        HashMap<Long, ThreadRecord> map = new HashMap<>();
                        for (ThreadRecord row : boardThreads) {
                            map.put(row.id, row);
                        }

                        ArrayList<ThreadRecord> rows = database.queryList(ThreadRecord.TABLE, "name=?", new String[]{id.toString()}, null);
                        for (ThreadRecord row : rows) {
                            ThreadRecord boardThread = map.get(row.id);
                            if (boardThread != null) {
                                boardThread.serverResCount = row.serverResCount;
                                boardThread.state = row.state;
                            }
                        }

                        int threadProgress = nextCount;
                        for (ThreadRecord t : boardThreads) {
                            if (isStopped()) break;

                            event = new ProgressEvent(threadProgress, progressMax, false);
                            progressSink.postValue(event);
                            threadProgress++;

                            // サーバー側のレス数が増えていない、かつ状態フラグ2が立っていないスレは飛ばす
                            if (t.serverResCount <= t.resCount && (t.state & 2) == 0) {
                                continue;
                            }

                            BBSUrlInfo threadUrl = new BBSUrlInfo(server, id, t.created);
                            int oldResCount = t.resCount;
                            int readCount = t.readCount;

                            String message = context.getString(R.string.thread_checking, t.title);
                            logger.log(message);

                            try {
                                try {
                                    ThreadDatLoader.fetchThread(
                                            null,
                                            api,
                                            t.id,
                                            threadUrl,
                                            true,
                                            null);

                                    // After a successful fetch of a thread that had state bit 2
                                    // set, updateState is called for bit 2 with 0.
                                    if ((t.state & 2) != 0) {
                                        database.updateState(t.id, 2, 0);
                                    }
                                    // When every reply known before the fetch had been read, the
                                    // read state is stored with MetaInfo built from t.resCount,
                                    // which is still the pre-fetch count. Example: resCount 50 and
                                    // readCount 50 store 50.
                                    if ((oldResCount - readCount) == 0) {
                                        MetaInfo info2 = new MetaInfo(t.resCount);
                                        database.setReadState(t.id, info2, null, false, true);
                                    }
                                } catch (BBSErrors.HttpErrorException e) {
                                    // An HttpErrorException stops the remaining threads of this board. A
                                    // DatParserException skips only the current thread.
                                    break;
                                }
                            } catch (DatParserException ignored) {
                            }
                        }
                    }
                    if (isStopped()) break;
                }
                // Advances by the board step plus every row of the board, whether each thread was
                // fetched, skipped or stopped early.
                completeCount = nextCount + boardThreads.size();
            } else {
                completeCount = nextCount;
            }
        }
        return errorCount;
    }

    /**
     * Snapshot of one thread row; serverResCount and state are mutable because checkBoards
     * overwrites them from a fresh query before fetching.
     */
    public static final class ThreadRecord {
        public final long id;

        public final long created;

        public final String boardName;

        public final String title;

        public final int resCount;

        public final int readCount;

        public int serverResCount;

        /**
         * Rating used by checkBoards: rows with flag > 0 count as rated and weigh flag*10 in the
         * board score.
         */
        public final byte flag;

        public int state;

        public final int bookmarkOrder;

        ThreadRecord(long id, long created, String boardName, String title,
                  int resCount, int serverResCount, int readCount,
                  byte flag, int state, int bookmarkOrder) {
            this.id = id;
            this.created = created;
            this.boardName = boardName;
            this.title = title;
            this.resCount = resCount;
            this.serverResCount = serverResCount;
            this.readCount = readCount;
            this.flag = flag;
            this.state = state;
            this.bookmarkOrder = bookmarkOrder;
        }

        public static final CursorMapper<ThreadRecord> TABLE = new ThreadRecordMapper();

        static final class ThreadRecordMapper implements CursorMapper<ThreadRecord> {
            /**
             * The array order fixes the cursor indices used in fromCursor: 0 _id, 1 title, 2 name,
             * up to 8 created and 9 bookmark_order.
             */
            private static String[] sColumns = {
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
            public String[] getColumns() {
                return sColumns;
            }

            @Override
            public ThreadRecord fromCursor(Cursor cursor) {
                // Columns are read by index and reordered into the constructor's parameter order;
                // flag is cast to byte, so values outside -128..127 wrap.
                return new ThreadRecord(
                        cursor.getLong(0),
                        cursor.getLong(8),
                        cursor.getString(2),
                        cursor.getString(1),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        (byte) cursor.getInt(6),
                        cursor.getInt(7),
                        cursor.getInt(9));
            }
        }
    }
}
