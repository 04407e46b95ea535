// Stand-in for the Amazon APS SDK's analytics logger (renamed into the tree's ads package). The SDK
// sends these events to its own server; here they only go to the device log.
package ads;

import android.util.Log;

public final class EventLogger {
    private static final String TAG = "APSAnalytics";

    private EventLogger() {
    }

    public static void log(LogSeverity severity, LogEventType type, String message, Throwable thrown) {
        Log.println(severity == LogSeverity.FATAL ? Log.ERROR : Log.WARN, TAG,
                type + ": " + message + (thrown != null ? "\n" + Log.getStackTraceString(thrown) : ""));
    }
}
