/*
 * Caches whether the device has internet access and whether any of it runs over Wi-Fi, and
 * recomputes both flags only after they are marked stale. A connectivity broadcast marks the cache
 * dirty and runs every registered listener; the next isConnected or isWifiConnected call then
 * rebuilds the flags under the object lock. The receiver is registered in a and unregistered in i,
 * so i must follow a matching a. The constructor hands this object to the a method of the object
 * that getLifecycle returns.
 */
package jp.lorvavan.a2chMate;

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

import jp.lorvavan.a2chMate.NetworkWatcher;
import o.MyStyleSpan;
import o.getBitmap;
import o.setVrModeEnabled;

public class NetworkWatcher15 extends NetworkWatcher
        implements getBitmap {
    /**
     * Holds the application context rather than the passed one, so registering and unregistering
     * the receiver go through the same context.
     */
    private Context context;
    private boolean internetConnected;
    private boolean wifiConnected;
    /**
     * Stays true until refreshNetworkState completes, which also covers the case where the
     * connectivity service is missing.
     */
    boolean dirty;

    /**
     * Listeners run in registration order; a listener added again is moved to the end rather than
     * stored twice.
     */
    final ArrayList<Runnable> listeners = new ArrayList<>();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            dirty = true;
            // Iterates over a copy, so a listener can add or remove listeners while it runs
            // without breaking the loop.
            for (Runnable listener : new ArrayList<>(listeners)) {
                listener.run();
            }
        }
    };

    public NetworkWatcher15(Context context) {
        this.context = context.getApplicationContext();

        setVrModeEnabled.b().getLifecycle().a(this);
    }

    @Override
    public void a(MyStyleSpan source) {
        // Marks the cache stale before registering, because changes made while no receiver was
        // registered went unseen.
        dirty = true;
        context.registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void i(MyStyleSpan source) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public final void addListener(Runnable listener) {
        synchronized (this) {
            // Removing first keeps each listener in the list at most once.
            listeners.remove(listener);
            listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(Runnable listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    @Override
    public final boolean isWifiConnected() {
        // Refreshes only when a change was flagged; otherwise it returns the cached value without
        // querying the system.
        if (dirty) {
            refreshNetworkState();
        }
        return wifiConnected;
    }

    @Override
    public final boolean isConnected() {
        if (dirty) {
            refreshNetworkState();
        }
        return internetConnected;
    }

    // Recomputes the cached Wi-Fi and internet flags
    private void refreshNetworkState() {
        synchronized (this) {
            ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext()
                                  .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service leaves dirty set, so the next getter call retries and the old
            // flags are returned in the meantime.
            if (cm == null) {
                return;
            }
            // From API 23 every network is scanned: internet is true if any network has the
            // internet capability, and Wi-Fi is true only if such a network also uses Wi-Fi
            // transport. For example, cellular with internet plus Wi-Fi without it gives internet
            // true and Wi-Fi false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network[] networks = cm.getAllNetworks();
                boolean wifiConnected = false;
                boolean internetConnected = false;
                for (Network network : networks) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                    if (nc == null) {
                        continue;
                    }
                    if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            wifiConnected = true;
                        }
                        internetConnected = true;
                    }
                }
                this.wifiConnected = wifiConnected;
                this.internetConnected = internetConnected;
            } else {
                // Before API 23 only the active network counts, so having no active network sets
                // both flags to false.
                final NetworkInfo info = cm.getActiveNetworkInfo();
                wifiConnected = info != null
                        && info.getType() == ConnectivityManager.TYPE_WIFI
                        && info.isConnected();
                internetConnected = info != null
                        && info.isConnected();
            }
            dirty = false;
        }
    }

    /**
     * The remaining callbacks are empty; only a and i act.
     */
    @Override
    public void c(MyStyleSpan source) {}

    @Override
    public void b(MyStyleSpan source) {}

    @Override
    public void d(MyStyleSpan source) {}

    @Override
    public void e(MyStyleSpan source) {}

}
