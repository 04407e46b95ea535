/*
 * Runs a suspending lambda directly on the calling thread instead of dispatching it.
 * startCoroutineUndispatched installs the continuation's thread context around the call, restores
 * it afterwards, and resumes the continuation with the value or the thrown error unless the lambda
 * suspended. undispatchedResult runs the lambda with a scoped coroutine as its continuation, turns
 * a throw into a completed-exceptionally state, and returns either the suspension marker or the
 * unwrapped final value, rethrowing a failed outcome.
 */
package o;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

public final class CoroutineHelpersKt {
    public static final <R, T> void startCoroutineUndispatched(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2, R r, Continuation<? super T> continuation) {
        Object object;
        Intrinsics.checkNotNull(continuation, "");
        try {
            CoroutineContext coroutineContext = continuation.getContext();
            Object object2 = ThreadContextKt.updateThreadContext(coroutineContext, null);
            try {
                // The cast to a two-argument Function2 lets the lambda be invoked with the
                // receiver and continuation directly.
                object = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(function2, 2)).invoke(r, continuation);
            } finally {
                // Restoring in finally keeps the caller's thread context intact even when the
                // lambda throws.
                ThreadContextKt.restoreThreadContext(coroutineContext, object2);
            }
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            Intrinsics.checkNotNull((Object) throwable, "");
            continuation.resumeWith(Result.c(new Result.Failure(throwable)));
            return;
        }
        // A suspended result is left alone, since resuming here as well would complete the
        // continuation twice.
        if (object != CoroutineSingletons.COROUTINE_SUSPENDED) {
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.c(object));
            return;
        }
    }

    public static final <T, R> Object undispatchedResult(ScopedCoroutine<? super T> scopedCoroutine, R r, Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2) {
        try {
            Object object2;
            try {
                object2 = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(function2, 2)).invoke(r, (Continuation) scopedCoroutine);
            } catch (Throwable throwable) {
                // Wrapping the throwable lets afterResume handle a failure like any other
                // completion state.
                object2 = new CompletedExceptionally(throwable);
            }
            Object object;
            if (object2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                object = CoroutineSingletons.COROUTINE_SUSPENDED;
            } else {
                Object state = scopedCoroutine.afterResume(object2);
                // This marker from afterResume is reported to the caller as a suspension rather
                // than a value.
                if (state == CompletionStates.UNDISPATCHED_MARKER) {
                    object = CoroutineSingletons.COROUTINE_SUSPENDED;
                } else {
                    if (state instanceof CompletedExceptionally) {
                        CompletedExceptionally completed = (CompletedExceptionally) state;
                        Throwable cause = completed.cause;
                        Throwable object3 = completed.cause;
                        Continuation<? super T> uCont = scopedCoroutine.uCont;
                        // With stack trace recovery enabled and a continuation that is a stack
                        // frame, the cause is rethrown with recovered frames; otherwise it is
                        // rethrown as is.
                        throw DebugFlags.STACK_TRACE_RECOVERY && uCont instanceof CoroutineStackFrame
                                ? StackTraceRecovery.recoverStackTrace(object3, (CoroutineStackFrame) uCont) : object3;
                    }
                    object = CompletionStates.unwrap(state);
                }
            }
            return object;
        } catch (Throwable undeclared) {
            // Passes any throwable on unchanged, checked ones included, without wrapping it.
            throw rethrow(undeclared);
        }
    }

    // Throws any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
