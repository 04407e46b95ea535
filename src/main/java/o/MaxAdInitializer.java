package o;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * The app's side of its ad SDK: the ad status it keeps for the signed-in maru account ("maxAd"
 * preferences). reset() drops that status and its expiry when the maru settings change, so the
 * next check asks again (as the older application class did for its fullscreen ads).
 */
public final class MaxAdInitializer {
    private final SharedPreferences prefs;

    @Inject
    public MaxAdInitializer(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("maxAd", Context.MODE_PRIVATE);
    }

    public void reset() {
        prefs.edit().remove("status").remove("expiry").apply();
    }
}
