// Stand-in for com.amazon.device.ads.AdRegistration (Amazon Publisher Services SDK,
// com.amazon.android:aps-sdk, not served here). The SDK is not initialised in this build: no
// version is registered and test mode is off, so no APS bid is ever requested.
package com.amazon.device.ads;

public final class AdRegistration {
    private static String version = "";
    private static boolean testMode;

    private AdRegistration() {
    }

    public static String getVersion() {
        return version;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void enableTesting(boolean enable) {
        testMode = enable;
    }
}
