/*
 * Reconciles bookmarked threads across a snapshot list, a local list and a server list by giving
 * ListSynchronizer a key and a handler for each case. Handlers that write use the store from
 * DatabaseProvider.getRemoteSource() and tag rows with MetaInfo.SYNC. Each handler sets
 * localChanged or serverChanged, so after sync the caller can tell which side was touched.
 */
package o;

import java.util.List;

import jp.lorvavan.a2chMate.data.BBSThread;

public final class BookmarkSyncCallback extends ListSynchronizer {
    /**
     * Set by sync when there is no server list, and by the handlers that only log; this class
     * never resets either flag.
     */
    public boolean localChanged;
    public boolean serverChanged;
    private MateApplication settings;
    private LogBuffer logger;

    public BookmarkSyncCallback(MateApplication settings, LogBuffer logger) {
        super();
        this.settings = settings;
        this.logger = logger;
    }

    @Override
    public void sync(List snapshotList, List localList, List serverList) {
        super.sync(snapshotList, localList, serverList);
        // Without a server list, every entry counts as a local change, so localChanged is forced
        // after the base pass.
        if (serverList == null) {
            localChanged = true;
        }
    }

    @Override
    public String keyOf(Object o) {
        BBSThread thread = (BBSThread)o;
        // Threads are matched across the three lists by their URL string.
        return thread.urlInfo.getUrl();
    }

    @Override
    public void onAdded(Object snapshot) {
        BBSThread thread = (BBSThread)snapshot;
        logger.append2("サーバ側で追加 " +thread);
        BookmarkStore store = DatabaseProvider.getRemoteSource();
        store.upsert(thread.urlInfo.getBoardId(), thread.created,
                thread.title, null,
                thread.count, thread.order, thread.readCount,
                (byte)thread.rating, MetaInfo.SYNC, thread.access);

        serverChanged = true;
    }

    @Override
    public void onRemoved(Object snapshot) {
        BBSThread thread = (BBSThread)snapshot;
        logger.append2("サーバ側で削除 " + thread);
        // Only entries with a rating above 0 touch the store, where the flag for their bookmarkId
        // is set to 0; other entries are only logged.
        if (thread.rating > 0) {
            BookmarkStore store = DatabaseProvider.getRemoteSource();
            store.updateFlag(thread.bookmarkId, 0, false);

            serverChanged = true;
        }
    }

    @Override
    public void onDeleted(Object local) {
        BBSThread thread = (BBSThread)local;
        logger.append2("ローカルで追加 title:" + thread.title);
        // Only flags the local side; nothing is written to the store.
        localChanged = true;
    }

    @Override
    public void onUnchanged(Object server) {
        BBSThread thread = (BBSThread)server;
        logger.append2("ローカルで削除 " + thread);
        localChanged =true;
    }

    @Override
    public void onUpdated(Object ls, Object lc, Object c) {
        BBSThread s = (BBSThread)ls;
        BBSThread c2 = (BBSThread)lc;
        BBSThread s2 = (BBSThread)c;

        // The second argument wins when it is ahead on access time, read count or post count. Each
        // counter keeps the larger value and the rating is taken from it, so readCount 10 against
        // 15 stores 15. The title is passed as null in this upsert.
        if (c2.access > s.access || c2.readCount > s.readCount || c2.count > s.count) {
            // サーバ側にデータをコピー
            s.access = Math.max(s.access, c2.access);
            s.count = Math.max(s.count, c2.count);
            s.rating = c2.rating;
            s.readCount = Math.max(s.readCount, c2.readCount);

            BookmarkStore store = DatabaseProvider.getRemoteSource();
            store.upsert(s.urlInfo.getBoardId(), s.created,
                    null, null,
                    s.count, s.order, s.readCount,
                    (byte)c2.rating, MetaInfo.SYNC, s.access);

            serverChanged = true;
            logger.append2("サーバで更新  " + s);
        } else if (s.access > c2.access && (c2.rating != s.rating || s.readCount != c2.readCount)) {
            logger.append2("ローカルで更新  " + s);
            localChanged = true;
        } else {
            logger.append2("更新なし  " + s);
        }
    }
}
