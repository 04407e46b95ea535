/*
 * Result callback for a URL load that, on both success and error, formats a debug stack frame only
 * when the debug log level is 3 or lower.
 */
package o;

import java.net.URL;

final class UrlLoadCallback
implements ResultCallback {
    private URL url;

    @Override
    public final void onError(Exception exception) {
        exception.getMessage();
        if (3 >= DebugLog.logLevel) {
            DebugLog.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        object = (String)object;
        if (3 >= DebugLog.logLevel) {
            DebugLog.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }
    }

    UrlLoadCallback(URL uRL) {
        this.url = uRL;
    }
}
