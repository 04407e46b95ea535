/*
 * Coroutine dispatcher that runs tasks on a given Executor. It reroutes rejected tasks and, on
 * close, shuts the executor down when it is an ExecutorService.
 */
package o;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import kotlin.coroutines.CoroutineContext;

public final class ExecutorDispatcher extends TaskDispatcher implements CloseableDispatcher
{
    private final Executor executor;
    
    public ExecutorDispatcher(final Executor executor) {
        this.executor = executor;
        CancellableExecutors.enableRemoveOnCancel(executor);
    }
    
    @Override
    public final void execute(final CoroutineContext coroutineContext, final Runnable runnable) {
        try {
            this.executor.execute(runnable);
        }
        catch (RejectedExecutionException ex) {
            final CancellationException exception = new CancellationException("The task was rejected");
            ((Throwable)exception).initCause((Throwable)ex);
            final CompletionHandle completionHandle = (CompletionHandle)coroutineContext.get(CompletionHandle.Key);
            if (completionHandle != null) {
                completionHandle.cancel(exception);
            }
            DefaultDispatcher.getIO().execute(coroutineContext, runnable);
        }
    }
    
    @Override
    public final void close() {
        final Executor executor = this.executor;
        ExecutorService service;
        if (executor instanceof ExecutorService) {
            service = (ExecutorService)executor;
        }
        else {
            service = null;
        }
        if (service != null) {
            service.shutdown();
        }
    }
    
    @Override
    public final String toString() {
        return this.executor.toString();
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o instanceof ExecutorDispatcher && ((ExecutorDispatcher)o).executor == this.executor;
    }
    
    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }
}
