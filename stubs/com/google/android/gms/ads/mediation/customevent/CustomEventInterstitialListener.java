// Stand-in for com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
// (Google Mobile Ads SDK, not on the class path): a custom interstitial reports that it loaded.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {
    void onAdLoaded();
}
