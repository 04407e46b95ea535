/*
 * Caches whether any network offers internet access and whether one of them is Wi-Fi, and runs
 * registered Runnables when connectivity changes. The monitor observes the app lifecycle: onStart
 * marks the cache dirty and registers a CONNECTIVITY_CHANGE receiver, and onStop unregisters it.
 * Each broadcast sets dirty and runs the callbacks. isConnected and isWifiConnected recompute from
 * ConnectivityManager only while dirty, then reuse the cached flags.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class NetworkConnectivityMonitor extends NetworkStateSource implements DefaultLifecycleObserver {
    // Marks the cached state stale and notifies every registered callback.
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            dirty = true;
            // Iterating over a copy lets a callback add or remove listeners without a
            // ConcurrentModificationException.
            Iterator it = new ArrayList(pendingActions).iterator();
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
            }
        }
    };
    private Context context;
    /**
     * Starts false with both flags false, so until onStart runs both queries report false.
     */
    boolean dirty;
    private boolean hasAnyNetwork;
    final ArrayList<Runnable> pendingActions = new ArrayList();
    private boolean onWifi;

    public NetworkConnectivityMonitor(Context context) {
        this.context = context.getApplicationContext();
        // Adding the observer replays lifecycle events up to the current state, so onStart runs at
        // once if the app is already started.
        AppLifecycle.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        this.dirty = true;
        this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        this.context.unregisterReceiver(this.connectivityReceiver);
    }

    @Override
    public final void addListener(Runnable callback) {
        synchronized (this) {
            // Removing before adding keeps each callback listed once and moves a repeat
            // registration to the end.
            this.pendingActions.remove(callback);
            this.pendingActions.add(callback);
        }
    }

    @Override
    public final void removeListener(Runnable callback) {
        synchronized (this) {
            this.pendingActions.remove(callback);
        }
    }

    @Override
    public final boolean isWifiConnected() {
        if (this.dirty) {
            refreshNetworkState();
        }
        return this.onWifi;
    }

    @Override
    public final boolean isConnected() {
        if (this.dirty) {
            refreshNetworkState();
        }
        return this.hasAnyNetwork;
    }

    private void refreshNetworkState() {
        synchronized (this) {
            ConnectivityManager cm = (ConnectivityManager) this.context.getApplicationContext().getSystemService("connectivity");
            if (cm != null) {
                // On API 23 and later every network is scanned. A network counts only with
                // capability 12 (NET_CAPABILITY_INTERNET), and as Wi-Fi with transport 1
                // (TRANSPORT_WIFI). With internet-capable cellular and Wi-Fi networks, both flags
                // are true; a Wi-Fi network lacking that capability counts for neither.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean onWifiNew = false;
                    boolean hasAnyNetworkNew = false;
                    for (Network network : cm.getAllNetworks()) {
                        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                        if (capabilities != null && capabilities.hasCapability(12)) {
                            if (capabilities.hasTransport(1)) {
                                onWifiNew = true;
                            }
                            hasAnyNetworkNew = true;
                        }
                    }
                    this.onWifi = onWifiNew;
                    this.hasAnyNetwork = hasAnyNetworkNew;
                } else {
                    // Older releases look only at the active network; Wi-Fi means type 1
                    // (TYPE_WIFI) and connected.
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean z = activeNetwork != null && activeNetwork.getType() == 1 && activeNetwork.isConnected();
                    this.onWifi = z;
                    if (activeNetwork == null || !activeNetwork.isConnected()) {
                        z = false;
                    } else {
                        z = true;
                    }
                    this.hasAnyNetwork = z;
                }
                // Cleared only when the service was found; otherwise the old flags are returned
                // and the next query retries.
                this.dirty = false;
            }
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        // These lifecycle hooks only defer to the interface defaults; registration is tied to
        // start and stop alone.
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }
}
