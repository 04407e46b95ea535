/*
 * Task that logs any uncaught error against its coroutine context and returns true, so the error
 * counts as handled.
 */
package o;

import kotlin.coroutines.CoroutineContext;

class ErrorReporter extends ReportingTask<Task> {
    @Override
    protected final boolean handleError(Throwable th) {
        ErrorLogger.log(getContext(), th);
        return true;
    }

    public ErrorReporter(CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, true, z);
    }
}
