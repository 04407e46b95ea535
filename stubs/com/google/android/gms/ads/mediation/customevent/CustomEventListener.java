// Stand-in for com.google.android.gms.ads.mediation.customevent.CustomEventListener (Google Mobile
// Ads SDK, not on the class path): the events a custom event reports to the SDK.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.AdError;

public interface CustomEventListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

    void onAdFailedToLoad(AdError adError);

    void onAdLeftApplication();

    void onAdOpened();
}
