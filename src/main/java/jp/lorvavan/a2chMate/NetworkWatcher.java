/*
 * Caches the active network's state for the process and runs registered Runnables when
 * connectivity changes. A CONNECTIVITY_ACTION receiver is registered while the process is started,
 * as reported by ProcessLifecycleOwner, and removed on stop. Each start and each broadcast only
 * mark the cache stale. The next isConnected, isWifiConnected or getNetworkInfo call then re-reads
 * ConnectivityManager. Listeners run after the stale mark is set, so a listener that queries gets
 * the new state.
 */
package jp.lorvavan.a2chMate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class NetworkWatcher implements LifecycleObserver {
    boolean isWifi;
    boolean isConnected;
    boolean needsRefresh;
    NetworkInfo activeNetworkInfo;
    final Context appContext;
    final ArrayList<Runnable> listeners = new ArrayList<>();

    static NetworkWatcher sInstance;
    public static NetworkWatcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkWatcher(context);
        }
        return sInstance;
    }

    public NetworkWatcher(final Context context) {
        appContext = context.getApplicationContext();
        // If the process is already started when the observer is added, the lifecycle replays
        // ON_START at once, which registers the receiver.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        needsRefresh = true;
        appContext.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        appContext.unregisterReceiver(connectivityReceiver);
    }

    final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            needsRefresh = true;
            // A copy is iterated, so a listener may add or remove listeners while running.
            for (final Runnable listener : new ArrayList<>(listeners)) {
                listener.run();
            }
        }
    };

    public synchronized void addListener(final Runnable listener) {
        // Removing first keeps each listener in the list only once and moves a re-added one to the
        // end.
        listeners.remove(listener);
        listeners.add(listener);
    }

    public synchronized void removeListener(final Runnable listener) {
        listeners.remove(listener);
    }

    public boolean isWifiConnected() {
        if (needsRefresh) {
            refreshNetworkState();
        }
        return isWifi;
    }

    public NetworkInfo getNetworkInfo() {
        refreshIfNeeded();
        return activeNetworkInfo;
    }

    public boolean isConnected() {
        refreshIfNeeded();
        return isConnected;
    }

    void refreshIfNeeded() {
        if (needsRefresh) {
            refreshNetworkState();
        }
    }

    private synchronized void refreshNetworkState() {
        final ConnectivityManager cm = (ConnectivityManager)appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = cm.getActiveNetworkInfo();
        // Wi-Fi needs both the Wi-Fi type and a connected state, while isConnected accepts any
        // type; no active network gives false for both.
        isWifi = activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnected();
        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        needsRefresh = false;
    }
}
