/*
 * Runs queued tasks one at a time on a single-thread executor. startNext takes the head of pending
 * as current, and the onComplete callback clears current and starts the next task. startNext
 * replaces current without checking it, so call it only when no task is running. An empty deque
 * leaves current null.
 */
package o;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SerialTaskRunner implements QueuedTask.Listener {
    private final ThreadPoolExecutor executor;
    public final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();
    public QueuedTask current = null;

    public final void startNext() {
        QueuedTask next = this.pending.poll();
        this.current = next;
        if (next != null) {
            next.executeOnExecutor(this.executor);
        }
    }

    @Override
    public final void onComplete() {
        this.current = null;
        startNext();
    }

    public SerialTaskRunner() {
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
        this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, linkedBlockingQueue);
    }
}
