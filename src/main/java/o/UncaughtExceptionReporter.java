/*
 * Reports an uncaught exception to each registered platform handler in turn, then passes it to
 * propagateFinal. An ExceptionProcessedSignal from a handler ends reporting at once. Any other
 * failure in a handler is wrapped with the original, sent to propagateFinal, and the loop goes on.
 * Before the final hand-off, the context is attached to the exception as a suppressed diagnostic.
 */
package o;

import java.util.Iterator;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class UncaughtExceptionReporter {
    public static final void reportUncaught(ExecutionContext context, Throwable th) {
        Iterator it = PlatformExceptionHandlers.all().iterator();
        while (it.hasNext()) {
            CoroutineExceptionHandler coroutineExceptionHandler = (CoroutineExceptionHandler) it.next();
            try {
                if (false) {
                    throw (ExceptionProcessedSignal) null;
                }
                coroutineExceptionHandler.handleException(context, th);
            } catch (ExceptionProcessedSignal e) {
                return;
            } catch (Throwable th2) {
                PlatformExceptionHandlers.propagateFinal(ErrorLogger.wrapHandlerException(th, th2));
            }
        }
        // Failures while attaching the diagnostic are swallowed, so the original exception still
        // reaches propagateFinal.
        try {
            // Attach the context as a suppressed exception for diagnostics.
            Throwable diagnostic = new ContextDiagnosticException(context);
            if (th != diagnostic) {
                SuppressionSupport.implementation.addSuppressed(th, diagnostic);
            }
        } catch (Throwable th3) {
        }
        PlatformExceptionHandlers.propagateFinal(th);
    }
}
