/*
 * Classifies the device's current network as WIFI, MOBILE or NONE. It uses the capabilities API on
 * Android M and later and the legacy network type before that, and any exception inside collapses
 * to NONE.
 */
package jp.obnotia.vamp.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class ConnectivityUtils {
    public enum NetworkType {
        WIFI,
        MOBILE,
        NONE
    }

    public static NetworkType getNetworkType(Context context) {
        try {
            NetworkType result;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return NetworkType.NONE;
            }
            // From M onward the active network's transports decide: transport 1 gives WIFI, and
            // any other connected network gives MOBILE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (!info.isConnected()) {
                    return NetworkType.NONE;
                }
                if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(1)) {
                    return NetworkType.WIFI;
                }
                return NetworkType.MOBILE;
            }
            try {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo.isConnected()) {
                    // Before M the legacy type number decides: 0 maps to MOBILE, 1 to WIFI, and
                    // any other type, or a disconnected network, to NONE.
                    switch (activeNetworkInfo.getType()) {
                        case 0:
                            result = NetworkType.MOBILE;
                            break;
                        case 1:
                            result = NetworkType.WIFI;
                            break;
                        default:
                            result = NetworkType.NONE;
                            break;
                    }
                    return result;
                }
                NetworkType result2 = NetworkType.NONE;
                return result2;
            } catch (Exception e) {
                return NetworkType.NONE;
            }
        } catch (Exception e2) {
            return NetworkType.NONE;
        }
    }
}
