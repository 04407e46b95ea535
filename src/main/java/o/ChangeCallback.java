/*
 * Any NgChange value from the observed LiveData makes the fragment drop its current sort; only the
 * value's type is checked, by the cast.
 */
package o;

import androidx.lifecycle.Observer;

public final class ChangeCallback implements Observer {
    private ThreadListFragment target;

    @Override
    public final void onChanged(Object value) {
        NgChange event = (NgChange) value;
        this.target.invalidateSort();
    }

    public ChangeCallback(ThreadListFragment target) {
        this.target = target;
    }
}
