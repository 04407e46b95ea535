/*
 * Runs a coroutine to completion on the calling thread. joinBlocking drives the optional TaskLoop
 * and performs pending state operations. It parks until the shared state is no longer incomplete,
 * then returns the unboxed result or throws the failure's cause. onCompletion wakes the parked
 * thread when another thread finishes the job, and the loop's use count is raised for the whole
 * wait.
 */
package o;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;
import kotlin.jvm.internal.Intrinsics;

/**
 * Coroutine whose result is awaited by blocking the calling thread.
 */
public final class BlockingCoroutine<T> extends CoroutineBase<T> {
    /**
     * Thread that onCompletion unparks when the job finishes on some other thread.
     */
    private final Thread thread;
    private final TaskLoop deadlineTimer;

    public BlockingCoroutine(JobContext context, Thread thread, TaskLoop deadlineTimer) {
        super(context, true, true);
        this.thread = thread;
        this.deadlineTimer = deadlineTimer;
    }

    @Override
    protected final void onCompletion(Object state) {
        // Completion on the waiting thread itself needs no unpark, since that thread is running
        // rather than parked.
        if (!Intrinsics.areEqual(Thread.currentThread(), this.thread)) {
            LockSupport.unpark(this.thread);
        }
    }

    public final T joinBlocking() {
        try {
            TaskLoop loop = this.deadlineTimer;
            if (loop != null) {
                // Paired with the decrement in the finally block, which runs both on the normal
                // break out of the labelled block and on interruption.
                TaskLoop.incrementUseCount(loop);
            }
            waiting:
            {
                try {
                    // Run queued events and park while the job is still incomplete.
                    while (!Thread.interrupted()) {
                        TaskLoop currentLoop = this.deadlineTimer;
                        // The value from processNextEvent bounds the park; with no loop the park
                        // is unbounded and only an unpark ends it.
                        long parkNanos = currentLoop != null ? currentLoop.processNextEvent() : Long.MAX_VALUE;
                        AtomicReferenceFieldUpdater updater = StateAccess.stateUpdater;
                        while (true) {
                            Object state = updater.get(this);
                            // A PendingOperation is performed on this coroutine and the state
                            // re-read, so only a settled state decides whether to wait.
                            if (!(state instanceof PendingOperation)) {
                                if (state instanceof IncompleteState) {
                                    // Unpark, timeout and spurious wakeups all lead back to the
                                    // outer loop, which runs events and re-checks the state.
                                    LockSupport.parkNanos(this, parkNanos);
                                    break;
                                }
                                // Any other state is final, so control leaves the labelled block.
                                break waiting;
                            }
                            ((PendingOperation) state).perform(this);
                        }
                    }
                    // Thread.interrupted has cleared the flag; the job is cancelled with the same
                    // exception that is then thrown.
                    InterruptedException interrupted = new InterruptedException();
                    this.cancelWithCause(interrupted);
                    throw interrupted;
                } finally {
                    TaskLoop currentLoop = this.deadlineTimer;
                    if (currentLoop != null) {
                        TaskLoop.decrementUseCount(currentLoop);
                    }
                }
            }
            AtomicReferenceFieldUpdater updater = StateAccess.stateUpdater;
            while (true) {
                Object state = updater.get(this);
                if (!(state instanceof PendingOperation)) {
                    Object result = StateBoxing.unbox(state);
                    FailedState failure;
                    if (result instanceof FailedState) {
                        failure = (FailedState) result;
                    } else {
                        failure = null;
                    }
                    if (failure != null) {
                        throw failure.cause;
                    }
                    return (T) result;
                }
                ((PendingOperation) state).perform(this);
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, reaches the caller unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final boolean allowsCancellation() {
        return true;
    }

    // Rethrows any throwable without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at run time, so the original throwable is thrown as-is; the
        // return type only lets callers write throw.
        throw (E) thrown;
    }
}
