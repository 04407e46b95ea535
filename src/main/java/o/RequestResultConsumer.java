/*
 * Stores each received entry list on the adapter as its excluded threads, replacing the previous
 * list.
 */
package o;

public final class RequestResultConsumer implements ValueConsumer {
    private ThreadListAdapter owner;

    public RequestResultConsumer(ThreadListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        this.owner.excludedThreads = (ListEntry.EntryList) obj;
    }
}
