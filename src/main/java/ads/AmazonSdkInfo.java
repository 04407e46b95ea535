/*
 * Exposes the Amazon ad SDK's version string and test-mode flag through static calls to
 * AdRegistration, plus one package-visible string map shared across the package.
 */
package ads;

import com.amazon.device.ads.AdRegistration;

import java.util.HashMap;

public final class AmazonSdkInfo {
    private static final HashMap<String, String> cache = new HashMap<>();

    public static String getVersion() {
        return AdRegistration.getVersion();
    }

    public static boolean isTestMode() {
        return AdRegistration.isTestMode();
    }

    static HashMap<String, String> getCache() {
        return cache;
    }
}
