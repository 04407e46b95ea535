package o;

import android.content.Context;

/**
 * The network state the app asks before its requests and for its error messages: one process-wide
 * NetworkStateMonitor, made at start (init) or on the first question (getInstance).
 */
public abstract class LifecycleAwareBase {
    private static LifecycleAwareBase instance;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new NetworkStateMonitor(context);
        }
    }

    public static synchronized LifecycleAwareBase getInstance(Context context) {
        init(context);
        return instance;
    }

    public abstract void addListener(Runnable runnable);

    public abstract void removeListener(Runnable runnable);

    public abstract boolean isWifiConnected();

    public abstract boolean isConnected();
}
