package o;

import android.content.Context;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The donguri state the board site keeps for the user: its "acorn" cookie, as the app's cookie
 * jar holds it for the home page of the site that hands it out (the "2ch_net" board site).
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

    /** The acorn cookie sent to the site's home page, or null when there is none. */
    public Cookie current() {
        BoardSite site = MateApplication.getBoardMenuRegistry().findById("2ch_net");
        HttpUrl url = site != null && site.homeUrl != null ? HttpUrl.parse(site.homeUrl) : null;
        if (url == null) {
            return null;
        }
        for (Cookie cookie : MateApplication.getFullscreenAd().getCookieJar().loadForRequest(url)) {
            if ("acorn".equals(cookie.name())) {
                return cookie;
            }
        }
        return null;
    }
}
