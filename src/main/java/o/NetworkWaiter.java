/*
 * Lets MobileNetworkBinder learn of a granted network. Each accepted callback stores the network
 * in the shared one-slot array and releases the latch the binder waits on.
 */
package o;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.concurrent.CountDownLatch;

final class NetworkWaiter extends ConnectivityManager.NetworkCallback {
    private MobileNetworkBinder owner;
    private Network[] networks;
    private CountDownLatch latch;

    NetworkWaiter(MobileNetworkBinder binder, Network[] networkArr, CountDownLatch countDownLatch) {
        this.owner = binder;
        this.networks = networkArr;
        this.latch = countDownLatch;
    }

    public final void onAvailable(Network network) {
        super.onAvailable(network);
        this.networks[0] = network;
        this.latch.countDown();
    }

    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Only internet-capable cellular updates are accepted. Later callbacks may overwrite the
        // slot, and extra countDown calls on an already released latch have no effect.
        if (networkCapabilities.hasCapability(12) && networkCapabilities.hasTransport(0)) {
            this.networks[0] = network;
            this.latch.countDown();
        }
    }
}
