// Stand-in for com.unity3d.mediation.LevelPlay (Unity LevelPlay mediation SDK; no registry serves
// it). Only what o.BannerAd calls: the ad formats and init, which has no network to reach here and
// answers through the caller's listener that the SDK could not start.
package com.unity3d.mediation;

import android.content.Context;

public final class LevelPlay {
    public enum AdFormat {
        BANNER,
        INTERSTITIAL,
        REWARDED,
        NATIVE_AD,
    }

    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        listener.onInitFailed(new LevelPlayInitError(LevelPlayInitError.NO_NETWORK,
                "no ad server is reachable for app key " + request.getAppKey()));
    }
}
