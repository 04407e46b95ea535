package o;

public final class ReplacingTaskQueue<T> extends TaskQueue<T> {
    public ReplacingTaskQueue(String str) {
        super(str);
    }

    // Removes an already queued equal item before posting it again.
    @Override
    public final void post(T t) {
        // An equal item is removed first, so reposting moves it to the end instead of queueing it
        // twice.
        synchronized (queue) {
            queue.remove(t);
        }
        super.post(t);
    }
}
