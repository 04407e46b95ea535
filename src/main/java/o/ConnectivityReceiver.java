/*
 * Listens for connectivity-change broadcasts and reports the current connection type, which it
 * works out from the system ConnectivityManager. The constructor looks up and keeps the manager.
 * Ea_ supplies the intent filter for that single action. Eb_ handles matching intents by working
 * out the type again and passing it to the inherited c(Object). b and getCurrentType return a
 * freshly computed type on each call.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityReceiver extends onSuccess {
    private final ConnectivityManager connectivityManager;

    @Override
    public final Object b() {
        return getCurrentType();
    }

    public ConnectivityReceiver(Context context, useCustomButtonUpdated executor) {
        super(context, executor);
        Object systemService = c().getSystemService("connectivity");
        this.connectivityManager = (ConnectivityManager) systemService;
    }

    @Override
    public final void Eb_(Intent intent) {
        // Intents with any other action are ignored.
        if (Intrinsics.areEqual((Object) intent.getAction(), (Object) "android.net.conn.CONNECTIVITY_CHANGE")) {
            setIgnoreDetachment.a();
            getInterstitialController.a();
            c(getInterstitialController.DW_(this.connectivityManager));
        }
    }

    @Override
    public final IntentFilter Ea_() {
        return new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    }

    public final AdType getCurrentType() {
        return getInterstitialController.DW_(this.connectivityManager);
    }
}
