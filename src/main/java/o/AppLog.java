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
}
