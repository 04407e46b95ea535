/*
 * Tracks the current network state from the connectivity service and pushes updates to its value
 * holder. While active, one network callback is registered. Capability changes and lost networks
 * both re-read the whole state through NetworkStateReader and pass it to setValue. onInactive
 * unregisters the same callback, and fetchValue reads the state on demand.
 */
package o;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityMonitor extends DTBAdCallback {
    private final ConnectivityManager connectivityManager;
    /**
     * Beyond the null checks, both handlers ignore the network and capabilities they receive and
     * read the state again from the connectivity manager, so the stored value follows the
     * manager's current view.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            Intrinsics.checkNotNullParameter(network, "");
            Intrinsics.checkNotNullParameter(networkCapabilities, "");
            TrackerLogger.get();
            NetworkStateReader.logTag();
            ConnectivityMonitor cache = ConnectivityMonitor.this;
            cache.setValue(NetworkStateReader.readNetworkState(ConnectivityMonitor.getConnectivityManager(cache)));
        }

        @Override
        public final void onLost(Network network) {
            Intrinsics.checkNotNullParameter(network, "");
            TrackerLogger.get();
            NetworkStateReader.logTag();
            ConnectivityMonitor cache = ConnectivityMonitor.this;
            cache.setValue(NetworkStateReader.readNetworkState(ConnectivityMonitor.getConnectivityManager(cache)));
        }
    };

    /**
     * Static accessor that lets the anonymous callback reach the private manager field.
     */
    public static final ConnectivityManager getConnectivityManager(ConnectivityMonitor cache) {
        return cache.connectivityManager;
    }

    @Override
    public final Object fetchValue() {
        return currentNetworkState();
    }

    public ConnectivityMonitor(Context context, TrackerExecutor executor) {
        super(context, executor);
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(executor, "");
        // The service must exist: checkNotNull throws if getSystemService returns null, so
        // construction fails on a context without it.
        Object systemService = getContext().getSystemService("connectivity");
        Intrinsics.checkNotNull(systemService, "");
        this.connectivityManager = (ConnectivityManager) systemService;
    }

    public final AdType currentNetworkState() {
        return NetworkStateReader.readNetworkState(this.connectivityManager);
    }

    /**
     * Registration errors of these two exception types are caught and not rethrown, so activation
     * never fails; the monitor then simply receives no updates.
     */
    @Override // o.DTBAdCallback
    public final void onActive() {
        try {
            TrackerLogger.get();
            NetworkStateReader.logTag();
            NetworkCallbackRegistrar.registerDefault(this.connectivityManager, this.networkCallback);
        } catch (IllegalArgumentException e) {
            TrackerLogger.get();
            NetworkStateReader.logTag();
            Throwable th = e;
        } catch (SecurityException e2) {
            TrackerLogger.get();
            NetworkStateReader.logTag();
            Throwable th2 = e2;
        }
    }

    /**
     * Unregistering a callback that was never registered, as after a failed onActive, lands in the
     * same catch blocks and is ignored.
     */
    @Override // o.DTBAdCallback
    public final void onInactive() {
        try {
            TrackerLogger.get();
            NetworkStateReader.logTag();
            NetworkCallbackUnregistrar.unregister(this.connectivityManager, this.networkCallback);
        } catch (IllegalArgumentException e) {
            TrackerLogger.get();
            NetworkStateReader.logTag();
            Throwable th = e;
        } catch (SecurityException e2) {
            TrackerLogger.get();
            NetworkStateReader.logTag();
            Throwable th2 = e2;
        }
    }
}
