// Stand-in for com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener (Google
// Mobile Ads SDK, not on the class path): a custom banner reports its loaded view.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {
    void onAdLoaded(View view);
}
