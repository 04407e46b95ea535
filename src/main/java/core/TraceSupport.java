/*
 * Reports whether app tracing is enabled. It prefers Trace.isEnabled and falls back to a
 * reflective call to Trace.isTagEnabled with TRACE_TAG_APP, caching that field and method in
 * static fields.
 */
package core;

import android.os.Trace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TraceSupport {
    private static long appTraceTag = 0;
    private static Method isTagEnabledMethod = null;

    private static boolean isTraceEnabledReflective() {
        try {
            // Resolved once; a failed lookup returns false and is retried on the next call.
            if (isTagEnabledMethod == null) {
                appTraceTag = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            return ((Boolean) isTagEnabledMethod.invoke(null, Long.valueOf(appTraceTag))).booleanValue();
        } catch (Exception e) {
            // Only exceptions thrown by isTagEnabled itself propagate, unwrapped when they are
            // runtime exceptions.
            if (!(e instanceof InvocationTargetException)) {
                return false;
            }
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw ((RuntimeException) cause);
            }
            throw new RuntimeException(cause);
        }
    }

    public static boolean isTraceEnabled() {
        try {
            // Once the method is cached, the direct call is skipped; if Trace.isEnabled cannot be
            // linked, the error falls through to reflection.
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError unused) {
        }
        return isTraceEnabledReflective();
    }
}
