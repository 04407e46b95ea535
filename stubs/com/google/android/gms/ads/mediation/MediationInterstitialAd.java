// Stand-in for com.google.android.gms.ads.mediation.MediationInterstitialAd (Google Mobile Ads
// SDK, not on the class path): an adapter's loaded interstitial.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
