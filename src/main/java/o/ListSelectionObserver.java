/*
 * Scrolls a list fragment's list to each position delivered through LiveData, but ignores null,
 * position 0, and a fragment whose list view is not there.
 */
package o;

import androidx.lifecycle.Observer;

public final class ListSelectionObserver implements Observer {
    private ListFragmentBase target;

    @Override
    public final void onChanged(Object v) {
        ListFragmentBase fragment = this.target;
        Integer position = (Integer) v;
        if (position != null && fragment.listView != null && position.intValue() != 0) {
            ShortcutListView.scrollToPosition(fragment.listView, position.intValue());
        }
    }
    public ListSelectionObserver(ListFragmentBase target) {
        this.target = target;
    }
}
