/*
 * Two coroutine builders, one returning a Deferred and one a Job, follow the same steps. Each
 * merges the scope with the extra context, then picks a lazy coroutine object holding the block
 * for the LAZY start mode or an eager one otherwise. It starts that object through the start mode
 * and returns it.
 */
package o;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

public final class FlowBuildersKt {
    public static final <T> Deferred<T> asyncDeferred(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2) {
        boolean z;
        CoroutineContext newCoroutineContext = CoroutineContextsKt.newCoroutineContext(coroutineScope, coroutineContext);
        // Only the lazy object keeps the block, so it can run it when first started; the eager one
        // gets true as its second argument instead.
        if (coroutineStart == CoroutineStart.LAZY) {
            z = true;
        } else {
            z = false;
        }
        DeferredCoroutine deferredCoroutine = null;
        if (z) {
            deferredCoroutine = new LazyDeferredCoroutine(newCoroutineContext, function2);
        } else {
            deferredCoroutine = new DeferredCoroutine(newCoroutineContext, true);
        }
        // The start mode decides how the block is launched, with the coroutine object as both its
        // receiver and its completion.
        coroutineStart.invoke(function2, deferredCoroutine, (Continuation) deferredCoroutine);
        return (Deferred) deferredCoroutine;
    }

    public static final Job launchJob(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> function2) {
        boolean z;
        CoroutineContext newCoroutineContext = CoroutineContextsKt.newCoroutineContext(coroutineScope, coroutineContext);
        if (coroutineStart == CoroutineStart.LAZY) {
            z = true;
        } else {
            z = false;
        }
        JobImpl jobImpl = null;
        if (z) {
            jobImpl = new LazyJobImpl(newCoroutineContext, function2);
        } else {
            jobImpl = new JobImpl(newCoroutineContext, true);
        }
        coroutineStart.invoke(function2, jobImpl, (Continuation) jobImpl);
        return (Job) jobImpl;
    }
}
