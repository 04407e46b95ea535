/*
 * Runs QueuedTasks one at a time. enqueue makes itself each task's listener and starts a task only
 * when none is running; when a task finishes, onDone clears running and starts the next pending
 * task, if any. Tasks run on a single-thread executor.
 */
package o;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProxyBillingActivity implements QueuedTask.RemoteActionCompatParcelizer {
    private final ArrayDeque<QueuedTask> pending;
    /**
     * One core thread and at most one thread.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
    private QueuedTask running = null;

    @Override // o.QueuedTask.RemoteActionCompatParcelizer
    public final void onDone() {
        this.running = null;
        QueuedTask queuedTask = (QueuedTask) this.pending.poll();
        this.running = queuedTask;
        if (queuedTask != null) {
            queuedTask.executeOnExecutor(this.executor);
        }
    }

    public final void enqueue(QueuedTask queuedTask) {
        queuedTask.listener = this;
        this.pending.add(queuedTask);
        // Only a task enqueued while idle starts here; later tasks wait in pending until onDone
        // polls them.
        if (this.running == null) {
            QueuedTask queuedTask2 = (QueuedTask) this.pending.poll();
            this.running = queuedTask2;
            if (queuedTask2 != null) {
                queuedTask2.executeOnExecutor(this.executor);
            }
        }
    }

    public ProxyBillingActivity() {
        ArrayDeque<QueuedTask> arrayDeque = new ArrayDeque<>();
        this.pending = arrayDeque;
    }
}
