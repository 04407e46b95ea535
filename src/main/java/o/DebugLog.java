package o;

import android.util.Log;

import java.util.Locale;

/**
 * The app's debug log. Messages go to logcat under the tag "DebugLog" at DEBUG priority when
 * {@link #level} lets them through (Log priorities: 3 = DEBUG; the default, INFO, keeps them out).
 * Callers test {@code n >= level} themselves before a trace.
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";
    public static int level = Log.INFO;

    private DebugLog() {
    }

    /** A message, formatted with {@link String#format} when arguments are given. */
    public static void log(String format, Object... args) {
        if (level <= Log.DEBUG) {
            Log.d(TAG, args == null || args.length == 0 ? format : String.format(Locale.ROOT, format, args));
        }
    }

    public static void d(String format, Object... args) {
        log(format, args);
    }

    public static void logf(String format, Object... args) {
        log(format, args);
    }

    /** A point the program passed, e.g. a lifecycle step ("Class#onResume"). */
    public static void mark(String where) {
        log(where);
    }

    /** The caller's stack frame. */
    public static void trace(StackTraceElement frame) {
        log(formatStackFrame(frame));
    }

    public static String formatStackFrame(StackTraceElement frame) {
        return frame.getClassName() + "." + frame.getMethodName() + "(" + frame.getFileName() + ":" + frame.getLineNumber() + ")";
    }
}
