/*
 * Turns on remove-on-cancel for an executor when it is a ScheduledThreadPoolExecutor. It calls
 * setRemoveOnCancelPolicy through a Method looked up once in the static initializer.
 */
package o;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class RemoveOnCancelHelper {
    // Resolved reflectively; null when the method cannot be found.
    private static final Method removeOnCancelMethod;

    /**
     * Returns true only when the invoke succeeds. Any other executor type, a missing method or any
     * exception gives false.
     */
    public static final boolean enableRemoveOnCancel(Executor executor) {
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor;
            }
            if (scheduledThreadPoolExecutor == null) {
                return false;
            }
            if (removeOnCancelMethod == null) {
                return false;
            }
            removeOnCancelMethod.invoke(scheduledThreadPoolExecutor, true);
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    static {
        Method method = null;
        try {
            // A failed lookup is swallowed so class loading still succeeds, and every later call
            // then returns false.
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", new Class[]{Boolean.TYPE});
        } catch (Throwable unused) {
        }
        removeOnCancelMethod = method;
    }
}
