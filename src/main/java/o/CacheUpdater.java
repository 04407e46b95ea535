/*
 * Runnable that finishes a task after its future completes. It reads the Boolean outcome, then,
 * holding the registry lock, drops the runner's entry and passes the task key and outcome to every
 * registered listener. Because get blocks until the future is done, run waits on the calling
 * thread.
 */
package o;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import kotlin.jvm.internal.Intrinsics;

public final class CacheUpdater implements Runnable {
    public final TaskRegistry cache;
    public final TaskFuture future;
    public final TaskRunner result;

    @Override // java.lang.Runnable
    public final void run() {
        boolean outcome = true;
        TaskRegistry registry = this.cache;
        TaskFuture taskFuture = this.future;
        TaskRunner runner = this.result;
        try {
            // If waiting is interrupted or the task threw, the outcome stays true.
            outcome = ((Boolean) taskFuture.get()).booleanValue();
        } catch (InterruptedException | ExecutionException ignored) {
        }
        synchronized (registry.lock) {
            TaskSpec spec = runner.spec;
            Intrinsics.checkNotNullParameter(spec, "");
            // The key pairs the spec's id with its generation, and listeners receive that pair.
            TaskKey key = new TaskKey(spec.id, spec.generation);
            // The entry is removed only if it still holds this runner, so a newer runner
            // registered under the same id is kept.
            if (registry.getRunner(key.taskId) == runner) {
                registry.removeRunner(key.taskId);
            }
            TaskLogger.get();
            Iterator<TaskListener> it = registry.listeners.iterator();
            while (it.hasNext()) {
                it.next().dispatch(key, outcome);
            }
        }
    }

    public CacheUpdater(TaskRegistry cache, TaskFuture future, TaskRunner result) {
        this.cache = cache;
        this.future = future;
        this.result = result;
    }
}
