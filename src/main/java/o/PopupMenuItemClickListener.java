/*
 * Handles choices in the section popup by scrolling the fragment's list to the chosen item's
 * order. handleAction stores list positions there, so the order works as the target row.
 */
package o;

import android.view.MenuItem;

final class PopupMenuItemClickListener implements MenuPopup.ItemActionListener {
    private ListFragmentBase fragment;

    PopupMenuItemClickListener(ListFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemSelected(MenuItem item) {
        if (fragment.listView != null) {
            int order = item.getOrder();
            // Nothing scrolls without a list, but the choice still counts as handled.
            ShortcutListView.scrollToPosition(fragment.listView, order);
        }
        return true;
    }

    @Override
    public final boolean onDismissed() {
        // Returning false leaves dismissal handling to MenuPopup.
        return false;
    }
}
