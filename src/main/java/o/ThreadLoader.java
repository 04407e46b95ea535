/*
 * Loads the thread list of one board in the background and merges each thread with the bookmark
 * records stored for that board. loadFromCache either finishes at once from cached threads or runs
 * the task on EXECUTOR. There, doInBackground calls loadThreads, which fetches through
 * SearchEngine.dispatch. loadThreads follows a board move for type 1 boards and stores a board
 * title when the entry looks unset. It also updates stored records in one transaction, advances
 * the board's StatsRecord counters and may flag, with a notification, new threads resembling
 * flagged ones. Progress and the active HTTP Call flow back through ImageListListener, and cancel
 * uses the last reported Call.
 */
package o;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.task.MyAsyncTask;
import jp.lorvavan.a2chMate.autocheck.AutoCheckWork;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import jp.lorvavan.a2chMate.data.BBSThread;
import jp.lorvavan.utils.NativeUtils;

import okhttp3.Call;

/**
 * The task result is either a LoadResult or the Exception thrown while loading, so callbacks must
 * check its type.
 */
public final class ThreadLoader extends MyAsyncTask<Object, Object, Object> {
    /**
     * Written by the progress listener each time the loader reports a Call; read by cancel().
     */
    Call request;
    private ImageListListener progressListener;

    /**
     * Result of one load. items has the same order and size as threads; newIds holds the ids of
     * records flagged automatically during this load.
     */
    public static final class LoadResult {
        public final ArrayList<ThreadStats> items;
        public final int newCount;
        public final ArrayList<Long> newIds;
        public final SubjectTxtItemList threads;

        public LoadResult(SubjectTxtItemList threads, ArrayList<ThreadStats> items, int newCount, ArrayList<Long> newIds) {
            this.threads = threads;
            this.items = items;
            this.newCount = newCount;
            this.newIds = newIds;
        }
        /** Handed to the list delegate after a load; nothing in the tree fills it (null). */
        public BoardHeaderInfo header;
    }

    /**
     * The wrapper tolerates a null listener, so the loader can always report through
     * progressListener.
     */
    public ThreadLoader(ImageListListener listener, MyAsyncTask.TaskCallbacks<Object> callback) {
        super(callback);
        this.progressListener = new ImageListListener() {
            @Override
            public final void onRangeChanged(int min, int max) {
                if (listener != null) {
                    listener.onRangeChanged(min, max);
                }
            }

            @Override
            public final void onItemsChanged(Call tag) {
                if (listener != null) {
                    listener.onItemsChanged(tag);
                }
                // Keeps the latest Call reported by the loader, so cancel() aborts the call
                // that is actually running.
                ThreadLoader.this.request = tag;
            }
        };
    }

    /**
     * Returns true when cached threads were shown synchronously on the calling thread, false when
     * a network load was started. With detectRange false the cache is skipped.
     */
    public final boolean loadFromCache(Context context, BBSUrlInfo urlInfo, boolean detectRange) {
        SearchEngine fullscreenAd = MateApplication.getFullscreenAd();
        if (detectRange) {
            try {
                // Any exception from the cache lookup or result delivery is swallowed and the code
                // falls through to a network load.
                SubjectTxtItemList cachedThreads = fullscreenAd.getCachedThreads(urlInfo);
                if (cachedThreads != null) {
                    // Runs the same pre and post hooks as a real execution, so callbacks see a
                    // normal task lifecycle. A cached result reports no new threads and no new
                    // ids.
                    onPreExecute();
                    onPostExecute(new LoadResult(cachedThreads, wrapWithFavorites(urlInfo.getBoardId(), cachedThreads), 0, new ArrayList<>(0)));
                    return true;
                }
            } catch (Exception e) {
            }
        }
        // params[0] is the Context and params[1] the BBSUrlInfo, in the order doInBackground reads
        // them.
        execute(EXECUTOR, new Object[]{context, urlInfo});
        return false;
    }

    /**
     * Looks up every stored record of the board and joins them to the threads by creation id.
     */
    private static ArrayList<ThreadStats> wrapWithFavorites(BBSUrlInfo.BoardID boardId, SubjectTxtItemList threads) {
        ArrayList<AutoCheckWork.ThreadRecord> records = DatabaseProvider.getRemoteSource().queryListOrdered(AutoCheckWork.ThreadRecord.TABLE, new BookmarkStore.WhereClause().whereName(boardId), null);
        HashMap<Long, AutoCheckWork.ThreadRecord> map = new HashMap<>();
        Iterator it = records.iterator();
        while (it.hasNext()) {
            AutoCheckWork.ThreadRecord thread = (AutoCheckWork.ThreadRecord) it.next();
            // Keyed by created. If two records share it, the later one in the query result wins.
            map.put(Long.valueOf(thread.created), thread);
        }
        return wrapThreads(threads, map);
    }

    /**
     * Threads with no matching record keep the default field values of ThreadStats. The result has
     * the same order and size as threads.
     */
    private static ArrayList<ThreadStats> wrapThreads(SubjectTxtItemList threads, HashMap<Long, AutoCheckWork.ThreadRecord> map) {
        // Each ThreadStats copies its record's flag, serverResCount and id into bitCount,
        // byteCount and bits.
        ArrayList<ThreadStats> list = new ArrayList<>(threads.size());
        Iterator it = threads.iterator();
        while (it.hasNext()) {
            SubjectTxtItem threadItem = (SubjectTxtItem) it.next();
            ThreadStats item = new ThreadStats(threadItem);
            AutoCheckWork.ThreadRecord record = map.get(Long.valueOf(threadItem.created));
            if (record != null) {
                item.bitCount = record.flag;
                item.byteCount = record.serverResCount;
                item.bits = record.id;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Fetches the board's threads and returns them with their joined records. The count of records
     * whose read count or order changed is returned as newCount. Errors from the fetch propagate;
     * failures while fetching or storing the board title are swallowed. hasPagesObj only allows
     * sTotal to catch up with lTotal.
     */
    public static LoadResult loadThreads(Context context, SearchEngine fullscreenAd, BBSUrlInfo urlInfo, boolean hasPagesObj, ImageListListener listener) throws Exception {
        ImageListListener progressListener;
        if (listener != null) {
            // Scales the reported progress before passing it on
            progressListener = new ImageListListener() {
                @Override
                public final void onRangeChanged(int min, int max) {
                    // Scales the reported range. For example, 50 of 100 becomes 450 of 1000, so
                    // this phase tops out at 90% until doInBackground reports 100 of 100 on the
                    // outer listener.
                    listener.onRangeChanged(min * 9, max * 10);
                }

                @Override
                public final void onItemsChanged(Call tag) {
                    listener.onItemsChanged(tag);
                }
            };
        } else {
            progressListener = null;
        }
        LocalStore boardStore = DatabaseProvider.getStore();
        BoardRecord entry = boardStore.findBoard(urlInfo.getBoardId());
        // Without a stored board, a fresh StatsRecord is used; it is only saved if the counter
        // checks below change it.
        StatsRecord counter = entry != null ? DatabaseProvider.getStore().loadCounter(entry.bid) : new StatsRecord();
        SearchEngine.ThreadsResult subject;
        try {
            if (false) {
                throw (BBSErrors.BoardMovedException) null;
            }
            // The thread list is fetched through SearchEngine.dispatch, which receives the engine,
            // the URL info and the scaled listener.
            subject = (SearchEngine.ThreadsResult) SearchEngine.dispatch(new Object[]{fullscreenAd, urlInfo, progressListener}, -839332895, 839332901, System.identityHashCode(fullscreenAd));
        } catch (BBSErrors.BoardMovedException redirectException) {
            // Only type 1 boards follow a move; for any other type the exception reaches the
            // caller.
            if (urlInfo.type != 1) {
                throw redirectException;
            }
            subject = (SearchEngine.ThreadsResult) SearchEngine.dispatch(new Object[]{fullscreenAd, redirectException.next, progressListener}, -839332895, 839332901, System.identityHashCode(fullscreenAd));
            // The move is stored only when the new location returned threads. Otherwise urlInfo
            // keeps the old location for the rest of the load.
            if (subject.list.size() > 0) {
                RemoteSource cache = boardStore.getRemoteSource();
                BBSUrlInfo.BoardID key = urlInfo.getBoardId();
                BoardRecord oldEntry = cache.scales.get(key.toString());
                if (redirectException.next.server == null) {
                    throw new IllegalStateException("e.next.server==null");
                }
                // The stored server is rewritten only when it differs from the new one or the
                // board has no entry yet.
                if (oldEntry == null || !TextUtils.equals(oldEntry.server, redirectException.next.server)) {
                    boardStore.ensureBoard(urlInfo);
                    boardStore.updateServer(urlInfo.getBoardId().toString(), redirectException.next.server);
                    BBSUrlInfo next = redirectException.next;
                }
                urlInfo = redirectException.next;
            }
        }
        ArrayList<Long> newIds = new ArrayList<>();
        // The engine may report a new location of its own. It replaces urlInfo, so all later
        // lookups and writes use the new board id, and its server is stored.
        if (subject.newUrlInfo != null) {
            BBSUrlInfo newUrlInfo = subject.newUrlInfo;
            urlInfo = newUrlInfo;
            if (newUrlInfo.server == null) {
                throw new IllegalStateException("threads.newUrlInfo.server==null");
            }
            boardStore.ensureBoard(urlInfo);
            boardStore.updateServer(urlInfo.getBoardId().toString(), urlInfo.server);
        }
        ArrayList<ThreadStats> newItems = new ArrayList<>(subject.list.size());
        int newThreadsCount;
        if (subject.list.size() > 0) {
            RemoteSource oldCache = boardStore.getRemoteSource();
            BBSUrlInfo.BoardID boardId2 = urlInfo.getBoardId();
            BoardRecord oldEntry = oldCache.scales.get(boardId2.toString());
            // A title is fetched only for an unknown board, or for one whose stored title is still
            // the bare board name and which has no categories.
            if (oldEntry == null || (TextUtils.equals(oldEntry.title, boardId2.boardName) && oldEntry.categories.length == 0)) {
                try {
                    String title = fetchBoardTitle(fullscreenAd, urlInfo);
                    if (title == null) {
                        // Fallback when the settings give no title: the board page's <title>
                        // element is used. Without DOTALL, a title spanning several lines does not
                        // match.
                        String html = fullscreenAd.get(urlInfo.getBoardUrl(), null);
                        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
                        if (m.find()) {
                            title = NativeUtils.htmlToText(m.group(1), true);
                        } else {
                            // Thrown into the enclosing catch, so a missing title leaves the board
                            // untouched but the load continues.
                            throw new Exception("板のタイトルが取得できません");
                        }
                    }
                    if (title != null) {
                        if (oldEntry == null) {
                            String tag;
                            LocalStore store = DatabaseProvider.getStore();
                            // The tag for a newly added board depends only on urlInfo.type, with
                            // types 0 and 3 getting their own tag.
                            switch (urlInfo.type) {
                                case 0:
                                    tag = "\u5916\u90e8\u677f";
                                    break;
                                default:
                                    tag = "不明";
                                    break;
                                case 3:
                                    tag = "したらば";
                                    break;
                            }
                            store.addBoard(urlInfo, tag);
                        }
                        DatabaseProvider.getStore().setTitle(urlInfo.getBoardId(), title);
                        AppEvents.BOARD_CHANGED.post(urlInfo.getBoardId());
                    }
                } catch (Exception e) {
                }
            }
            // actives starts as every record not marked by bit 0 of state. Threads still listed
            // are removed from it below, so what remains are records whose thread is gone from the
            // list.
            HashMap<Long, AutoCheckWork.ThreadRecord> actives = new HashMap<>();
            // Records come back ordered by flag descending, and the LinkedHashMap keeps that
            // order, so higher-flagged records are matched first below.
            LinkedHashMap<Long, AutoCheckWork.ThreadRecord> markedActives = new LinkedHashMap<>();
            BookmarkStore remote = DatabaseProvider.getRemoteSource();
            BookmarkStore.WhereClause query = new BookmarkStore.WhereClause().whereName(urlInfo.getBoardId());
            BookmarkStore.OrderBy sortOrder = new BookmarkStore.OrderBy().orderByFlag();
            sortOrder.columns.add("DESC");
            ArrayList<AutoCheckWork.ThreadRecord> records = remote.queryListOrdered(AutoCheckWork.ThreadRecord.TABLE, query, sortOrder);
            HashMap<Long, AutoCheckWork.ThreadRecord> temp = new HashMap<>();
            Iterator it = records.iterator();
            while (it.hasNext()) {
                AutoCheckWork.ThreadRecord record2 = (AutoCheckWork.ThreadRecord) it.next();
                if ((record2.state & 1) == 0) {
                    actives.put(Long.valueOf(record2.created), record2);
                }
                if (record2.flag > 0) {
                    markedActives.put(Long.valueOf(record2.created), record2);
                }
                temp.put(Long.valueOf(record2.created), record2);
            }
            // Every record, active or not, is joined to the list, unlike actives.
            newItems = wrapThreads(subject.list, temp);
            ArrayList<SubjectTxtItem> updated = new ArrayList<>();
            Iterator it3 = subject.list.iterator();
            while (it3.hasNext()) {
                SubjectTxtItem item = (SubjectTxtItem) it3.next();
                AutoCheckWork.ThreadRecord record = actives.remove(Long.valueOf(item.created));
                // A listed thread needs a write only when its count or order differs from the
                // stored record.
                if (record != null && (record.readCount != item.count || record.bookmarkOrder != item.order)) {
                    updated.add(item);
                }
            }
            // The writes run in one transaction and only when something changed, so an unchanged
            // list causes no database writes and no event.
            if (actives.size() > 0 || updated.size() > 0) {
                TransactionGuard tx = DatabaseProvider.createTransaction();
                try {
                    if (actives.size() > 0) {
                        Iterator it4 = actives.values().iterator();
                        while (it4.hasNext()) {
                            AutoCheckWork.ThreadRecord record = (AutoCheckWork.ThreadRecord) it4.next();
                            // Records whose thread vanished are set to state 2 unless they already
                            // have it.
                            if (record.state != 2) {
                                DatabaseProvider.getRemoteSource().updateState(record.id, 2, 2);
                            }
                        }
                    }
                    if (updated.size() > 0) {
                        it3 = updated.iterator();
                        while (it3.hasNext()) {
                            SubjectTxtItem item = (SubjectTxtItem) it3.next();
                            DatabaseProvider.getRemoteSource().upsert(urlInfo.getBoardId(), item.created, null, null, Integer.valueOf(item.count), Integer.valueOf(item.order), null, null, null, null);
                        }
                    }
                    // Marks the work for commit. If an update throws first, ending the transaction
                    // without this mark rolls the writes back.
                    tx.repository.database.setTransactionSuccessful();
                } finally {
                    // finished guards against ending the same transaction twice.
                    if (!tx.finished) {
                        tx.finished = true;
                        tx.repository.database.endTransaction();
                    }
                    // Posted in finally, so listeners are notified even when the transaction
                    // fails.
                    // Several rows of the board changed, so the change names no single row (id 0).
                    AppEvents.THREAD_CHANGED.post(new ThreadChange(0L));
                }
            }
            // newCount reports changed records, not threads that are new to the list.
            newThreadsCount = updated.size();
            long lastCreated = 0L;
            it = subject.list.iterator();
            while (it.hasNext()) {
                SubjectTxtItem subjectTxtItem = (SubjectTxtItem) it.next();
                // lastCreated is the largest creation id, skipping ids BBSThread.isNewThreadId
                // rejects. For example, 100, 250 and 180 give 250.
                if (subjectTxtItem.created > lastCreated && !BBSThread.isNewThreadId(subjectTxtItem.created)) {
                    lastCreated = subjectTxtItem.created;
                }
            }
            boolean save;
            // Thread.interrupted() also clears the interrupt flag of the worker thread.
            if (hasPagesObj && !Thread.interrupted() && counter.lTotal > counter.sTotal) {
                counter.sTotal = counter.lTotal;
                save = true;
            } else {
                save = false;
            }
            // The counter moves only when the newest creation id changed since the last stored
            // load.
            if (counter.lTotal != lastCreated) {
                SubjectTxtItemList newThreads = subject.list;
                long lastPosted = counter.lTotal;
                SubjectTxtItemList newThreads2 = new SubjectTxtItemList();
                Iterator it5 = newThreads.iterator();
                while (it5.hasNext()) {
                    SubjectTxtItem t = (SubjectTxtItem) it5.next();
                    // Keeps threads created after the previous lTotal. For example, with lTotal
                    // 200, threads created at 150, 250 and 300 leave 250 and 300.
                    if (t.created > lastPosted && !BBSThread.isNewThreadId(t.created)) {
                        newThreads2.add(t);
                    }
                }
                // sTotal is clamped, so it never ends above the new lTotal.
                counter.lTotal = lastCreated;
                if (counter.sTotal > lastCreated) {
                    counter.sTotal = lastCreated;
                }
                // Auto flagging runs only when the preference is on and at least one thread is
                // newer than the last load.
                if (newThreads2.size() > 0 && Prefs.getBooleanPref(Prefs.favoriteNextThread)) {
                    ArrayList<String> knownTitles = new ArrayList<>();
                    core.TextConverter splitter2 = new core.TextConverter();
                    MateApplication.from(context);
                    for (String name : SettingsHolder.PrefsCache.getFavorites()) {
                        knownTitles.add(core.TextUtil.normalizeTitle(splitter2, name));
                    }
                    ArrayList<String> matchedFavorites = new ArrayList<>();
                    ArrayList<SubjectTxtItem> matchedThreads = new ArrayList<>();
                    Iterator it6 = newThreads2.iterator();
                    while (it6.hasNext()) {
                        SubjectTxtItem thread = (SubjectTxtItem) it6.next();
                        String threadName = core.TextUtil.normalizeTitle(splitter2, thread.title);
                        // Normalized titles of three characters or fewer are never candidates.
                        if (threadName.length() > 3) {
                            // Only threads whose title matches none of the known titles are candidates
                            boolean matched = false;
                            Iterator it7 = knownTitles.iterator();
                            while (it7.hasNext()) {
                                if (core.TextUtil.looselyMatches(threadName, (String) it7.next())) {
                                    matched = true;
                                    break;
                                }
                            }
                            // matchedFavorites and matchedThreads are parallel lists: index i
                            // holds the normalized title and the thread for the same candidate.
                            // Duplicate normalized titles keep only the first thread.
                            if (!matched && !matchedFavorites.contains(threadName)) {
                                matchedFavorites.add(threadName);
                                matchedThreads.add(thread);
                            }
                        }
                    }
                    if (matchedThreads.size() > 0) {
                        Context appContext = MateApplication.from(context);
                        core.TextConverter splitter = new core.TextConverter();
                        // Each flagged record, highest flag first, may promote at most one
                        // candidate.
                        Iterator it8 = markedActives.values().iterator();
                        while (it8.hasNext()) {
                            AutoCheckWork.ThreadRecord r = (AutoCheckWork.ThreadRecord) it8.next();
                            if (r.flag > 0) {
                                String markedName = core.TextUtil.normalizeTitle(splitter, r.title);
                                // Scans from the end, so the last matching candidate in list order
                                // is taken first.
                                for (int i2 = matchedThreads.size() - 1; i2 >= 0; i2--) {
                                    SubjectTxtItem t = matchedThreads.get(i2);
                                    // A candidate must be created after the flagged record and
                                    // loosely match that record's normalized title.
                                    if (t.created > r.created && core.TextUtil.looselyMatches(markedName, matchedFavorites.get(i2))) {
                                        AutoCheckWork.ThreadRecord existingRecord = markedActives.get(Long.valueOf(t.created));
                                        // Candidates that already carry a positive flag are
                                        // skipped and stay available for the next record.
                                        if (existingRecord == null || existingRecord.flag <= 0) {
                                            RemoteSource boardCache = DatabaseProvider.getStore().getRemoteSource();
                                            BBSUrlInfo.BoardID boardId3 = urlInfo.getBoardId();
                                            BoardRecord boardEntry = boardCache.scales.get(boardId3.toString());
                                            String detail;
                                            if (boardEntry != null) {
                                                detail = appContext.getString(R.string.next_thread_board_fmt, t.title, boardEntry.title);
                                            } else {
                                                detail = appContext.getString(R.string.next_thread_fmt, t.title);
                                            }
                                            String threadUrl = urlInfo.getThreadUrl(t.created);
                                            Intent intent2 = new Intent(appContext, ResListActivity.class);
                                            intent2.setData(Uri.parse(threadUrl));
                                            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent2, PendingIntentFlags.DEFAULT);
                                            NotificationHelper.showNotification(appContext, R.drawable.ic_notify_favorite, "自動お気に入り", "自動お気に入り", detail, 0, pendingIntent, null, System.currentTimeMillis(), "autoFavorite");
                                            // An existing unflagged record gets the flag of the
                                            // matching record; otherwise a new bookmark is
                                            // inserted with that flag. Either way its id goes to
                                            // newIds.
                                            if (existingRecord != null && existingRecord.flag == 0 && existingRecord.id != 0L) {
                                                DatabaseProvider.getRemoteSource().updateFlag(existingRecord.id, r.flag, false);
                                                newIds.add(Long.valueOf(existingRecord.id));
                                            } else {
                                                newIds.add(Long.valueOf(DatabaseProvider.getRemoteSource().insertBookmark(urlInfo.getBoardId(), t.created, t.title, t.count, r.flag)));
                                            }
                                            // Both parallel lists lose the same index, so one
                                            // candidate is never promoted by two records.
                                            matchedThreads.remove(i2);
                                            matchedFavorites.remove(i2);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Saved whenever lTotal moved, which also covers the sTotal change from the save
                // check.
                boardStore.saveCounter(urlInfo.getBoardId(), counter);
            } else if (save) {
                // Reached only when lTotal did not move but sTotal caught up with it.
                boardStore.saveCounter(urlInfo.getBoardId(), counter);
            }
        } else {
            newThreadsCount = 0;
        }
        // An empty list returns empty items and newCount 0 without touching the database.
        return new LoadResult(subject.list, newItems, newThreadsCount, newIds);
    }

    /**
     * Returns null when the settings contain no usable title or when MyHttpUtils.HttpStatusException is
     * thrown. Other IOExceptions propagate.
     */
    private static String fetchBoardTitle(SearchEngine fullscreenAd, BBSUrlInfo urlInfo) throws IOException {
        // The settings text is fetched with the charset for the board type, or with no charset
        // name when the type has none.
        try {
            // BBS_TITLE_ORIG is preferred; an empty value falls back to BBS_TITLE, and an empty
            // BBS_TITLE gives null.
            BbsSettings settings = BbsSettings.parse(fullscreenAd.get(urlInfo.getSettingUrl(), BBSUrlInfo.charsetForType(urlInfo.type) != null ? BBSUrlInfo.charsetForType(urlInfo.type).name() : null));
            String title = settings.values.get("BBS_TITLE_ORIG");
            if (TextUtils.isEmpty(title)) {
                title = null;
            }
            if (TextUtils.isEmpty(title)) {
                title = settings.values.get("BBS_TITLE");
                if (TextUtils.isEmpty(title)) {
                    title = null;
                }
            }
            if (title != null) {
                // When the title ends with the site suffix the pattern matches, only the leading
                // part of two or more characters is returned; otherwise the title is returned
                // whole.
                Matcher matcher = Pattern.compile("^(.{2,})＠[2２5５]ch掲示板").matcher(title);
                if (matcher.find()) {
                    return matcher.group(1);
                }
                return title;
            }
        } catch (MyHttpUtils.HttpStatusException e) {
        }
        return null;
    }

    /**
     * Passes the null-tolerant wrapper, so loadThreads adds its scaling on top of it.
     */
    @Override
    protected final Object doInBackground(Object... params) {
        Context context = (Context) params[0];
        Object result;
        try {
            BBSUrlInfo urlInfo = (BBSUrlInfo) params[1];
            result = loadThreads(context, MateApplication.getFullscreenAd(), urlInfo, true, this.progressListener);
        } catch (Exception e) {
            // The exception becomes the task result instead of propagating.
            result = e;
            // Reports only failures that were not caused by cancel() and that happened while the
            // app process was at least STARTED.
            if (!this.cancelled.get() && androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                CrashReporter.reportException(e);
            }
        } finally {
            // Reported unscaled on success and on failure, so progress always ends at 100 of 100.
            this.progressListener.onRangeChanged(100, 100);
        }
        return result;
    }

    /**
     * The running HTTP call is cancelled first, so a blocked network read fails at once. The
     * future is cancelled with false, so the worker thread is not interrupted.
     */
    public final void cancel() {
        Call request = this.request;
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        this.cancelled.set(true);
        this.future.cancel(false);
    }
}
