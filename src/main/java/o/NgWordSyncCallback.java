/*
 * Reconciles NG word items for one NgType between sync lists, matching them by item key. Handlers
 * that change the local NGWord collection post an AppEvents notification carrying syncContext and
 * set localChanged. Handlers that leave the local collection alone only set remoteChanged,
 * recording that the server side differs.
 */
package o;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.ng.NGWord;

public final class NgWordSyncCallback extends ListSynchronizer {
    boolean localChanged;
    boolean remoteChanged;
    private NgType syncContext;
    private LogBuffer logger;
    private NGWord ngWords;

    public NgWordSyncCallback(NgType syncContext, NGWord ngWords, LogBuffer logger) {
        super();
        this.syncContext = syncContext;
        this.ngWords = ngWords;
        this.logger = logger;
    }

    @Override
    public String keyOf(Object o) {
        NGWord.Item item = (NGWord.Item)o;
        return item.getKey();
    }

    @Override
    public void onUpdated(Object ls, Object rawlc, Object rawc) {
        NGWord.Item ns = (NGWord.Item)ls;
        NGWord.Item nlc2 = (NGWord.Item)rawlc;
        NGWord.Item nc = (NGWord.Item)rawc;

        logger.append2("更新:" + nlc2.getKey());
        // Only a difference in flags counts, and the newer time wins. If the first item is newer,
        // only remoteChanged is set. If the second is newer, the first is removed, a fresh copy of
        // the second is added, and NG_CHANGED carries both items. Equal times change nothing.
        if (nlc2.flags != ns.flags) {
            if (ns.time > nlc2.time) {
                remoteChanged = true;
            } else if (ns.time < nlc2.time) {
                ArrayList<NGWord.Item> removed = new ArrayList<>();
                removed.add(ns);
                ngWords.removeItems(removed);
                ngWords.replaceItem((NGWord.Item) null, new NGWord.Item(nlc2.text, nlc2.flags, nlc2.time, nlc2.boardId));
                AppEvents.NG_CHANGED.post(new NgChange(syncContext, ns, nlc2));
                localChanged = true;
            }
        }
    }

    @Override
    public void onDeleted(Object rawlc) {
        NGWord.Item nc = (NGWord.Item)rawlc;
        logger.append2("サーバに追加:" + nc);
        // Only flags the server side; the local collection is not touched.
        remoteChanged = true;
    }

    @Override
    public void onUnchanged(Object rawc) {
        NGWord.Item nc = (NGWord.Item)rawc;
        logger.append2("サーバを削除:" + nc);
        remoteChanged = true;
    }

    /**
     * A server-side deletion is removed locally, and AppEvents.NG_DELETED is posted with only the sync
     * context.
     */
    @Override
    public void onRemoved(Object rawns) {
        NGWord.Item ns = (NGWord.Item)rawns;
        logger.append2("サーバで削除:" + ns.getKey());
        ArrayList<NGWord.Item> removed = new ArrayList<>();
        removed.add(ns);
        ngWords.removeItems(removed);
        AppEvents.NG_DELETED.post(syncContext);
        localChanged = true;
    }

    @Override
    public void onAdded(Object rawlc) {
        NGWord.Item nc = (NGWord.Item)rawlc;
        logger.append2("サーバで追加:" + nc.getKey());
        // The stored entry is a new Item built from the incoming item's fields, and NG_CHANGED is
        // posted with null as the old item.
        ngWords.replaceItem((NGWord.Item) null, new NGWord.Item(nc.text, nc.flags, nc.time, nc.boardId));
        AppEvents.NG_CHANGED.post(new NgChange(syncContext, null, nc));
        localChanged = true;
    }
}
