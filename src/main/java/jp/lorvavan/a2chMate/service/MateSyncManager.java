/*
 * Sync manager named "sync_support" with a three-minute sync interval; each markSynced also queues
 * an S2M sync when an S2M token is stored.
 */
package jp.lorvavan.a2chMate.service;

import android.content.Context;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.android.syncmate.SyncManager;

public class MateSyncManager extends SyncManager {

    public MateSyncManager(Context context) {
        super(context, "sync_support");

        syncIntervalMillis = 3 * 60 * 1000L;
    }

    @Override
    public final void markSynced() {
        super.markSynced();
        if (Prefs.hasS2mToken()) {
            S2MSyncWork.enqueueSync(appContext);
        }
    }
}
