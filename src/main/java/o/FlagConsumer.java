/*
 * Refreshes the thread list adapter whenever a Boolean value arrives, whatever that value is.
 */
package o;

public final class FlagConsumer implements ValueConsumer {
    private ThreadListFragment callback;

    public FlagConsumer(ThreadListFragment callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        ThreadListFragment callback = this.callback;
        Boolean bool = (Boolean) obj;
        ThreadListAdapter2 adapter = callback.adapter3;
        // No refresh happens before the fragment has an adapter.
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
