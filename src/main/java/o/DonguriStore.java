package o;

import android.content.Context;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The donguri state the board site keeps for the user: its "acorn" cookie, as the app's cookie
 * jar holds it for the donguri host (DonguriLinks.host(), where the login sets it).
 */
public final class DonguriStore {
    private static DonguriStore instance;
    private final Context context;

    private DonguriStore(Context context) {
        this.context = context;
    }

    public static synchronized DonguriStore getInstance(Context context) {
        if (instance == null) {
            instance = new DonguriStore(context.getApplicationContext());
        }
        return instance;
    }

    /** The acorn cookie sent to the donguri host, or null when there is none. */
    public Cookie current() {
        HttpUrl url = DonguriLinks.host();
        for (Cookie cookie : MateApplication.getFullscreenAd().getCookieJar().loadForRequest(url)) {
            if ("acorn".equals(cookie.name())) {
                return cookie;
            }
        }
        return null;
    }
}
