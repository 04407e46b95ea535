/*
 * When the view model's bookmarkId is positive, sets that bookmark's state to 3 through the remote
 * source. The menu closes in either case.
 */
package o;

import androidx.lifecycle.Observer;

public final class ReadStateListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        if (dialog.viewModel.bookmarkId > 0L) {
            DatabaseProvider.getRemoteSource().updateState(dialog.viewModel.bookmarkId, 3, 0);
        }
        dialog.dismiss();
    }

    public ReadStateListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
