/*
 * Each NgType emitted by the observed LiveData triggers invalidateSort on the fragment; only the
 * value's type is checked, by the cast.
 */
package o;

import androidx.lifecycle.Observer;

public final class ReloadCallback implements Observer {
    private ThreadListFragment target;

    @Override
    public final void onChanged(Object value) {
        NgType event = (NgType) value;
        this.target.invalidateSort();
    }

    public ReloadCallback(ThreadListFragment target) {
        this.target = target;
    }
}
