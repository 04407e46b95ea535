/*
 * Closes the thread menu when a deleted-thread event carries the same id as the view model's
 * bookmarkId, but only while the dialog is at least resumed.
 */
package o;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

public final class BookmarkIdListener implements EventListener<Long> {
    private ThreadMenuDialog dialog;

    @Override
    public final void onEvent(Long value) {
        if (value.longValue() == dialog.viewModel.bookmarkId
                && dialog.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            dialog.dismiss();
        }
    }

    public BookmarkIdListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
