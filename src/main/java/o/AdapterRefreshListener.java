/*
 * Lifecycle observer that ignores the emitted Boolean and redraws every row of the thread list
 * fragment's adapter, but only when the adapter exists and the fragment is ready.
 */
package o;

public final class AdapterRefreshListener implements androidx.lifecycle.Observer
{
    private ThreadListFragment target;

    public AdapterRefreshListener(final ThreadListFragment target) {
        this.target = target;
    }

    @Override
    public final void onChanged(final Object o) {
        final ThreadListFragment target = this.target;
        final Boolean value = (Boolean) o;
        if (target.adapter3 != null && target.isReady()) {
            target.adapter3.notifyDataSetChanged();
        }
    }
}
