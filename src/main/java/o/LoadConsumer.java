/*
 * Refreshes the thread list's buttons each time a Long value arrives; the number is cast but not
 * read.
 */
package o;

public final class LoadConsumer implements ValueConsumer {
    private ThreadListFragment callback;

    public LoadConsumer(ThreadListFragment callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        ThreadListFragment callback = this.callback;
        Long l = (Long) obj;
        callback.refreshButtons();
    }
}
