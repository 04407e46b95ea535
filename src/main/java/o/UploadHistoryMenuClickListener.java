/*
 * Passes a picked menu item to the fragment's context-item handling, and falls back to the default
 * dialog handling only when the fragment returns false.
 */
package o;

import android.view.MenuItem;

final class UploadHistoryMenuClickListener extends MenuDialog.ItemClickListener {
    private UploadHistoryLongClickListener listener;

    UploadHistoryMenuClickListener(UploadHistoryLongClickListener longClickListener) {
        super();
        this.listener = longClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return this.listener.owner.onContextItemSelected(menuItem) || super.onMenuItemClick(menuItem);
    }
}
