/*
 * Asks the thread list to re-sort if needed whenever a Boolean arrives; the Boolean's value makes
 * no difference.
 */
package o;

public final class RefreshConsumer implements ValueConsumer {
    private ThreadListFragment callback;

    public RefreshConsumer(ThreadListFragment callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        ThreadListFragment callback = this.callback;
        Boolean bool = (Boolean) obj;
        callback.refreshSortIfNeeded();
    }
}
