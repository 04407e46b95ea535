/*
 * Menu item click handler that passes its stored text and force flag to ResEditFragment.showStatus
 * and returns true to mark the click as handled.
 */
package o;

import android.view.MenuItem;

final class NamedMenuClickListener implements MenuItem.OnMenuItemClickListener {

    private String text;

    private ResEditFragment fragment;

    private boolean force;

    NamedMenuClickListener(ResEditFragment fragment, String text, boolean force) {
        this.fragment = fragment;
        this.text = text;
        this.force = force;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ResEditFragment.showStatus(this.fragment, this.text, this.force);
        return true;
    }
}
