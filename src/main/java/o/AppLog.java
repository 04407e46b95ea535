/*
 * Writes debug and error lines to Android's Log under one fixed tag; the Throwable overloads also
 * log its stack trace.
 */
package o;

import android.util.Log;

/**
 * The app's debug log (tag "2chMate").
 */
public final class AppLog {
    private static final String TAG = "2chMate";

    private AppLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(Throwable th, String message) {
        Log.d(TAG, message, th);
    }

    public static void e(Throwable th, String message) {
        Log.e(TAG, message, th);
    }
}
