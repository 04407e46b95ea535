// Stand-in for the VAMP SDK's logger jp.obnotia.vamp.core.logging.Logger (the SDK's core is not in
// the tree and not served): VAMPLogger's levels written to android.util.Log under the tag "VAMP".
package jp.obnotia.vamp.core.logging;

import android.util.Log;

public final class Logger {
    private static final String TAG = "VAMP";

    private Logger() {
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
