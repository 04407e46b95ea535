package o;

import android.net.Uri;

/**
 * The donguri (acorn) links the app handles itself: a launch whose data is panelUri opens the
 * donguri panel (DonguriSettingsFragment, tag "donguriPanel") instead of leaving the app
 * (BaseActivity2.startActivityForResult).
 */
public final class DonguriLinks {
    public static final Uri panelUri = Uri.parse("https://donguri.5ch.net/");

    private DonguriLinks() {
    }

    /** The same address as an okhttp URL: the site of the acorn cookie and of the donguri web page. */
    public static final okhttp3.HttpUrl baseConfig = okhttp3.HttpUrl.get(panelUri.toString());

    /** The donguri host the account code talks to: the "donguriUrl" setting (default panelUri). */
    public static okhttp3.HttpUrl host() {
        return okhttp3.HttpUrl.get(jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.donguriUrl));
    }
}
