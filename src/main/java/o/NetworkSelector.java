package o;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The connection choice (Wi-Fi or the mobile network) only makes sense on a device that has a
 * mobile network at all.
 */
public final class NetworkSelector {
    private NetworkSelector() {
    }

    public static boolean isAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
