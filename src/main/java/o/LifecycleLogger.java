package o;

import android.util.Log;

/**
 * Logs the lifecycle events a task sees from its owner (verbose level).
 */
public final class LifecycleLogger {

    private LifecycleLogger() {
    }

    public static void log(Object owner, String message) {
        if (Log.isLoggable("Lifecycle", Log.VERBOSE)) {
            Log.v("Lifecycle", (owner == null ? "null" : owner.getClass().getSimpleName()) + " " + message);
        }
    }
}
