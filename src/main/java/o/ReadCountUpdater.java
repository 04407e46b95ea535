/*
 * On any change it stores the dialog thread's read count in the "read_count" column of that
 * thread's row, looked up by id, and then closes the dialog.
 */
package o;

import android.content.ContentValues;
import androidx.lifecycle.Observer;

public final class ReadCountUpdater implements Observer {
    private ThreadMenuDialog dialog;

    public ReadCountUpdater(ThreadMenuDialog threadMenuDialog) {
        this.dialog = threadMenuDialog;
    }

    @Override
    public final void onChanged(Object obj) {
        ThreadMenuDialog threadMenuDialog = this.dialog;
        BookmarkStore store = DatabaseProvider.getRemoteSource();
        long id = threadMenuDialog.viewModel.thread.id;
        int readCount = threadMenuDialog.viewModel.thread.readCount;
        ContentValues values = new ContentValues();
        values.put("read_count", Integer.valueOf(readCount));
        store.updateById(id, values);
        // The dialog is closed only after the update call has returned.
        threadMenuDialog.dismiss();
    }
}
