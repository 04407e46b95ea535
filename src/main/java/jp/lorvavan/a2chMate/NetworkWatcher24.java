/*
 * Caches whether the device has internet access and whether any of it goes over Wi-Fi, and
 * recomputes both flags only after they are flagged dirty. Two sources set that flag. A
 * connectivity broadcast also runs every listener, while the default-network callback only marks
 * the cache stale and does not notify listeners. Both sources are registered in a and removed in
 * i, and their failures are swallowed so that one failing registration does not stop the other.
 * The getters rebuild the flags under the object lock, and the constructor hands this object to
 * the a method of the object that getLifecycle returns.
 */
package jp.lorvavan.a2chMate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.NetworkWatcher;
import o.MyStyleSpan;
import o.getBitmap;
import o.setVrModeEnabled;

public class NetworkWatcher24 extends NetworkWatcher
        implements getBitmap {
    private Context context;
    /**
     * Looked up once and used only to register and unregister the callback; refreshNetworkState
     * fetches its own instance.
     */
    private ConnectivityManager connectivityManager;
    private boolean internetConnected;
    private boolean wifiConnected;
    boolean dirty;

    /**
     * Listeners run in registration order, and a listener added again is moved to the end rather
     * than stored twice.
     */
    final ArrayList<Runnable> listeners = new ArrayList<>();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            dirty = true;
            // Iterates over a copy, so a listener can change the list while it runs.
            for (Runnable listener : new ArrayList<>(listeners)) {
                listener.run();
            }
        }
    };
    /**
     * Each override calls super and then only sets dirty. Listeners are not run from here, so they
     * hear only about broadcasts.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public final void onAvailable(Network network) {
            super.onAvailable(network);
            dirty = true;
        }

        @Override
        public final void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            dirty = true;
        }

        @Override
        public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            dirty = true;
        }

        @Override
        public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            dirty = true;
        }

        @Override
        public final void onUnavailable() {
            super.onUnavailable();
            dirty = true;
        }

        @Override
        public final void onLost(Network network) {
            super.onLost(network);
            dirty = true;
        }
    };

    public NetworkWatcher24(Context context) {
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        setVrModeEnabled.b().getLifecycle().a(this);
    }

    @Override
    public void a(MyStyleSpan source) {
        // Marked stale first, because changes made while nothing was registered went unseen.
        dirty = true;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Any RuntimeException from registering the callback is ignored, which leaves the
        // broadcast as the only source of changes.
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } catch (RuntimeException ignore) {}
    }

    @Override
    public void i(MyStyleSpan source) {
        // Each unregister has its own try, so a failure in the first (for example, when the
        // callback was never registered) still lets the receiver be removed.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (RuntimeException ignore) {}
        try {
            context.unregisterReceiver(receiver);
        } catch (RuntimeException ignore) {}
    }

    @Override
    public final void addListener(Runnable listener) {
        synchronized (this) {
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
        // Refreshes only when flagged; otherwise it returns the cached flag without querying the
        // system.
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
            // flags are returned until then.
            if (cm == null) {
                return;
            }
            // From API 23 all networks are scanned: internet is true if any network has the
            // internet capability, and Wi-Fi is true only if such a network also uses Wi-Fi
            // transport. For example, cellular with internet plus Wi-Fi without it gives internet
            // true and Wi-Fi false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network[] networks = cm.getAllNetworks();
                // Locals collect the result, so both fields are written together only after the
                // scan.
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
                // Before API 23 only the active network is checked, and having no active network
                // makes both flags false.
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
