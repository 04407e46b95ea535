/*
 * Keeps a last-sync timestamp in the named SharedPreferences under "synced" and ties it to the
 * process lifecycle. While the process is started, a callback registered with the
 * LifecycleAwareBase monitor stamps a new time whenever the monitor reports active and either
 * pendingSync is set or three minutes have passed. onStart and onStop also stamp the time.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

public class SyncScheduler implements DefaultLifecycleObserver {
    final LifecycleAwareBase networkMonitor;

    public final Context appContext;
    private SharedPreferences prefs;
    public boolean pendingSync;
    final long syncIntervalMs;
    long lastSyncTime;
    private Runnable syncRunnable;

    public SyncScheduler(Context context, final String prefsName) {
        final SyncScheduler self = this;

        syncRunnable = new Runnable() {
            @Override
            public void run() {
                if (networkMonitor.isActive() && self.networkMonitor.isActive()) {
                    long now = System.currentTimeMillis();
                    // For example, 200000 ms since the last stamp reaches the 180000 ms interval,
                    // so the time is saved; at 100000 ms nothing happens unless pendingSync is
                    // set.
                    long elapsed = now - lastSyncTime;

                    if (pendingSync || elapsed >= syncIntervalMs) {
                        saveSyncTime();
                    }
                }
            }
        };

        this.appContext = context.getApplicationContext();
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.networkMonitor = LifecycleAwareBase.getInstance(context);
        this.syncIntervalMs = 3 * 60_000;
        // This is 0 when nothing is stored, so the first check then counts as overdue.
        this.lastSyncTime = prefs.getLong("synced", 0);

        // Observers must be added to a Lifecycle on the main thread, so registration is posted;
        // onStart can therefore arrive only after the constructor has returned.
        MainThreads.post(new Runnable() {
            @Override
            public void run() {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(self);
            }
        });
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        saveSyncTime();
        // The callback is registered only between onStart and onStop, so checks run only while the
        // process lifecycle is started.
        networkMonitor.addCallback(syncRunnable);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        saveSyncTime();
        networkMonitor.removeCallback(syncRunnable);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    public void saveSyncTime() {
        lastSyncTime = System.currentTimeMillis();
        // Clearing pendingSync here means a requested sync counts as handled once the time is
        // stamped.
        pendingSync = false;
        prefs.edit().putLong("synced", lastSyncTime).apply();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }
}
