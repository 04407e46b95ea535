// Stand-in for androidx.multidex.MultiDex (androidx.multidex:multidex:2.0.1, Google Maven; not in
// the offline repository). Only install(Context), which MateApplication.attachBaseContext calls.
// The app's minSdk is 23, so it always runs on ART, whose VM loads every classes*.dex itself: as
// in the library, a multidex-capable VM needs nothing installed. Drop this file once the real
// artifact is in the pom.
package androidx.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {
    private static final String TAG = "MultiDex";

    private MultiDex() {
    }

    public static void install(Context context) {
        if (isVmMultidexCapable(System.getProperty("java.vm.version"))) {
            Log.i(TAG, "VM has multidex support, MultiDex support library is disabled.");
            return;
        }
        throw new IllegalStateException("MultiDex installation failed: VM without multidex support");
    }

    // Like the library: VM version 2.1 or later (ART) loads secondary dex files natively.
    static boolean isVmMultidexCapable(String versionString) {
        if (versionString == null) {
            return false;
        }
        String[] parts = versionString.split("\\.");
        if (parts.length < 2) {
            return false;
        }
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1].replaceAll("\\D.*$", ""));
            return major > 2 || (major == 2 && minor >= 1);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
