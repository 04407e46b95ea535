/*
 * Suspends a coroutine until a Play services Task finishes. A task that is already complete
 * returns its result at once or throws its failure or a cancellation. Otherwise a cancellable
 * waiter is created, a completion listener resumes it, and its getResult yields either the value
 * or the suspended marker. Any throwable is rethrown unchanged through sneakyThrow.
 */
package o;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import kotlin.jvm.internal.Intrinsics;

public final class TaskAwaiter {
    public static final <T> Object await(Task<T> task, Resumable<? super T> continuation) {
        try {
            if (task.isComplete()) {
                // Failure takes precedence over cancellation. A task with neither returns
                // getResult directly.
                Exception exception = task.getException();
                if (exception != null) {
                    throw exception;
                }
                if (task.isCanceled()) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }
                return task.getResult();
            }
            // The intercepted continuation is wrapped, and initCancellability runs before the
            // listener that may resume it is registered.
            CancellableWaiterImpl waiterImpl = new CancellableWaiterImpl<>(ContinuationIntrinsics.intercepted(continuation), 1);
            waiterImpl.initCancellability();
            CancellableWaiter waiter = (CancellableWaiter) waiterImpl;
            task.addOnCompleteListener((Executor) InlineExecutor.INSTANCE, new OnCompleteListener<T>() {
                @Override
                public final void onComplete(Task<T> task2) {
                    Exception it = task2.getException();
                    if (it == null) {
                        if (task2.isCanceled()) {
                            // A cancellation without an exception cancels the waiter with a null
                            // cause.
                            waiter.cancel(null);
                        } else {
                            Resumable it2 = (Resumable) waiter;
                            Outcome.Companion companion = Outcome.Companion;
                            it2.resumeWith(Outcome.success(task2.getResult()));
                        }
                    } else {
                        Resumable it3 = (Resumable) waiter;
                        Outcome.Companion companion2 = Outcome.Companion;
                        Throwable failure = (Throwable) it;
                        Intrinsics.checkNotNullParameter(failure, "");
                        // The exception is wrapped in Outcome.Failure inside Outcome.success, so
                        // the waiter is resumed with the failure instead of a task result.
                        it3.resumeWith(Outcome.success(new Outcome.Failure(failure)));
                    }
                }
            });
            Object result = waiterImpl.getResult();
            // When suspended, the marker is returned to the caller and the listener resumes the
            // continuation later.
            if (result == SuspendState.COROUTINE_SUSPENDED) {
                Intrinsics.checkNotNullParameter(continuation, "");
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows without wrapping, so the task's own exception, checked ones included,
            // reaches the caller as it is.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast is unchecked and erased, so the original throwable is thrown. The return type
        // only lets callers write throw sneakyThrow(...).
        throw (E) thrown;
    }
}
