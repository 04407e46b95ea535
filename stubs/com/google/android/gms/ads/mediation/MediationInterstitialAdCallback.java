// Stand-in for com.google.android.gms.ads.mediation.MediationInterstitialAdCallback (Google Mobile
// Ads SDK, not on the class path): the events an adapter reports for a shown interstitial.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdFailedToShow(AdError adError);

    void reportAdClicked();

    void reportAdImpression();
}
