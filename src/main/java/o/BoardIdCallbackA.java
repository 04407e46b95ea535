/*
 * Resets the thread list's sort type each time any value arrives; the value itself is ignored.
 */
package o;

public final class BoardIdCallbackA implements ValueConsumer {
    private ThreadListFragment callback;

    public BoardIdCallbackA(ThreadListFragment callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        this.callback.onSortTypeReset();
    }
}
