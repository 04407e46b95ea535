package o;

import android.content.Context;

/**
 * Prepares the process before the application's onCreate, called from
 * BaseApplication.attachBaseContext (a MultiDex-style install of the app's secondary dex files).
 * On ART, which every version from the app's minSdk 23 runs, the runtime itself loads all of the
 * APK's dex files at install time, so there is nothing left to load here.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void initialize(Context context) {
        // ART (API 21+) loads classes2.dex... natively; see the class comment.
    }
}
