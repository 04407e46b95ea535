/*
 * On every emitted value, true or false, calls onDismissed on the TabListFragment, but only while
 * that fragment is visible.
 */
package o;

import androidx.lifecycle.Observer;

public final class RefreshOnTrueObserver  implements Observer<Boolean> {
    private TabListFragment presenter;

    public RefreshOnTrueObserver(TabListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Boolean refresh) {
        TabListFragment fragment = presenter;
        if (fragment.isVisible()) {
            fragment.onDismissed();
        }
    }
}
