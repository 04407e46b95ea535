package o;

import android.content.ContentValues;

/**
 * Saves the dialog thread's read count to the thread store, then dismisses the dialog. The event
 * object is ignored.
 */
public final class ReadCountUpdater implements EventListener {
    private ThreadMenuDialog dialog;

    public ReadCountUpdater(ThreadMenuDialog threadMenuDialog) {
        this.dialog = threadMenuDialog;
    }

    @Override
    public final void onEvent(Object obj) {
        ThreadMenuDialog threadMenuDialog = this.dialog;
        ThreadStore store = DataStores.threadStore();
        long id = threadMenuDialog.thread.id;
        int readCount = threadMenuDialog.thread.readCount;
        ContentValues values = new ContentValues();
        values.put("read_count", Integer.valueOf(readCount));
        store.update(id, values);
        threadMenuDialog.dismiss();
    }
}
