package core;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import o.RemoteConfigHelper;

/**
 * Which ad network a banner slot asks first, as one letter (MyAdView.pickVariant): 'A' Ad
 * Generation, 'W' nend, 'N' the web banner, 'X' the Ad Manager footer unit; any other letter is the
 * slot's default network. Read from remote config; a key with no value (nothing fetched, no in-app
 * default) gives the slot's own default.
 */
public final class AdConfig {
    public static final String HOME_AD_NETWORK = "home_ad_network";
    public static final String RES_LIST_AD_NETWORK = "res_list_ad_network";

    private AdConfig() {
    }

    /** The home and thread-list banner's network; 'D' (Ad Manager) when unset. */
    public static int homeAdNetwork() {
        return network(HOME_AD_NETWORK, 'D');
    }

    /** The reader's banner network; 'W' (nend) when unset. */
    public static int resListAdNetwork() {
        return network(RES_LIST_AD_NETWORK, 'W');
    }

    static int network(String key, char def) {
        FirebaseRemoteConfig config = RemoteConfigHelper.getRemoteConfig();
        String value = config.getString(key).trim();
        return value.isEmpty() ? def : value.charAt(0);
    }
}
