package o;

import androidx.lifecycle.Lifecycle;

/**
 * Dismisses when the deleted bookmark id equals this dialog's id, but only while at least resumed.
 */
public final class BookmarkIdListener implements ValueListener {
    private ThreadMenuDialog dialog;

    @Override
    public final void onValue(Object value) {
        if (((Long) value).longValue() == dialog.viewModel.bookmarkId
                && dialog.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            dialog.dismiss();
        }
    }

    public BookmarkIdListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
