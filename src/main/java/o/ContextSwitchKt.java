/*
 * Runs a suspending block under the caller's context merged with the given one. How the block
 * starts depends on how the merged context differs from the current one. A cancelled job in the
 * merged context stops the call before the block runs. The result comes back directly or as
 * COROUTINE_SUSPENDED, and any throwable leaves unwrapped through rethrow$.
 */
package o;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

public final class ContextSwitchKt {
    public static final <T> Object withContext(CoroutineContext coroutineContext,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2,
            Continuation<? super T> continuation) {
        try {
            CoroutineContext context = continuation.getContext();
            CoroutineContext plus;
            // The FoldCopies fold picks the merge: a false result joins the contexts with plus,
            // and a true one goes through foldCopies with false as its last argument.
            if (!(Boolean) coroutineContext.fold(Boolean.FALSE, (Function2) CoroutineContextsKt$FoldCopies.INSTANCE)) {
                plus = context.plus(coroutineContext);
            } else {
                plus = CoroutineContextsKt.foldCopies(context, coroutineContext, false);
            }
            // This check runs before any coroutine object exists, so an inactive job's
            // cancellation exception is thrown without the block ever running.
            Job job = (Job) plus.get((CoroutineContext.Key) Job.Key);
            if (job != null && !job.isActive()) {
                throw job.getCancellationException();
            }
            Object obj;
            done: {
                // An identical merged context needs no switch, so the block runs at once in the
                // caller's frame.
                if (plus == context) {
                    UndispatchedCoroutine undispatchedCoroutine = new UndispatchedCoroutine<>(plus, continuation);
                    obj = CoroutineHelpersKt.undispatchedResult(undispatchedCoroutine, undispatchedCoroutine, function2);
                } else if (!Intrinsics.areEqual(plus.get((CoroutineContext.Key) ContinuationInterceptor.Key),
                        context.get((CoroutineContext.Key) ContinuationInterceptor.Key))) {
                    // A different interceptor means the block must be dispatched, and its
                    // completion goes through the SafeContinuation.
                    SafeContinuation safeContinuation = new SafeContinuation<>(plus, continuation);
                    Cancellable.startCoroutineCancellable(function2, safeContinuation, (Continuation) safeContinuation, null);
                    AtomicIntegerFieldUpdater stateUpdater = SafeContinuation.stateUpdater;
                    // State 0 is claimed with a CAS to 1 and the call reports suspension. State 2
                    // means the block already finished, so its stored state is read back,
                    // performing pending operations until a final value appears. Any other state
                    // throws, and a failed CAS rereads the state.
                    do {
                        int state = stateUpdater.get(safeContinuation);
                        if (state != 0) {
                            if (state != 2) {
                                throw new IllegalStateException("Already suspended".toString());
                            }
                            AtomicReferenceFieldUpdater jobStateUpdater = JobSupport.stateUpdater;
                            while (true) {
                                Object current = jobStateUpdater.get(safeContinuation);
                                if (!(current instanceof PendingOperation)) {
                                    obj = JobStates.unboxState(current);
                                    // A failed block's cause is thrown here instead of being
                                    // returned.
                                    if (obj instanceof CompletedExceptionally) {
                                        throw ((CompletedExceptionally) obj).cause;
                                    }
                                    break done;
                                }
                                ((PendingOperation) current).perform(safeContinuation);
                            }
                        }
                    } while (!SafeContinuation.stateUpdater.compareAndSet(safeContinuation, 0, 1));
                    obj = CoroutineSingletons.COROUTINE_SUSPENDED;
                } else {
                    // The interceptor is the same but other elements differ, so the block runs on
                    // the current thread with the new context's thread elements installed; the
                    // finally restores them even when the block throws.
                    CoroutineBase dispatchedCoroutine = new DispatchedCoroutine<>(plus, continuation);
                    CoroutineContext coroutineContext2 = dispatchedCoroutine.getContext();
                    Object updateThreadContext = ThreadContextKt.updateThreadContext(coroutineContext2, null);
                    try {
                        obj = CoroutineHelpersKt.undispatchedResult((UndispatchedCoroutine) dispatchedCoroutine, dispatchedCoroutine, function2);
                    } finally {
                        ThreadContextKt.restoreThreadContext(coroutineContext2, updateThreadContext);
                    }
                }
            }
            if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
                Intrinsics.checkNotNullParameter(continuation, "");
            }
            return obj;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast is unchecked through generic erasure, so any throwable, checked ones included, is
     * rethrown as is without a throws clause or a wrapper.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
