// Stand-in for the VAMP SDK's internal logger jp.obnotia.vamp.core.logging (the SDK's core is not
// in the tree and not served). Writes to android.util.Log under the tag "VAMP"; the calls that
// lost their message (debug(), log(), trace(), logStackTrace()) log the calling method.
package jp.obnotia.vamp.core.logging;

import android.util.Log;

public final class Logger2 {
    private static final String TAG = "VAMP";

    private Logger2() {
    }

    private static String caller() {
        StackTraceElement e = Thread.currentThread().getStackTrace()[4];
        String name = e.getClassName();
        return "[" + name.substring(name.lastIndexOf('.') + 1) + "#" + e.getMethodName() + ":" + e.getLineNumber() + "]";
    }

    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log() {
        Log.d(TAG, caller());
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void trace() {
        Log.v(TAG, caller());
    }

    public static void logStackTrace() {
        Log.v(TAG, caller());
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
