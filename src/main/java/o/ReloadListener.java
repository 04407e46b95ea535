/*
 * Lifecycle observer that calls refreshState on the thread list fragment for every emitted value;
 * the value is only cast to Boolean.
 */
package o;

public final class ReloadListener implements androidx.lifecycle.Observer
{
    private ThreadListFragment target;

    public ReloadListener(final ThreadListFragment target) {
        this.target = target;
    }

    @Override
    public final void onChanged(final Object o) {
        final ThreadListFragment target = this.target;
        final Boolean value = (Boolean) o;
        target.refreshState();
    }
}
