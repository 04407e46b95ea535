/*
 * Implements both the banner and the interstitial custom-event listener interfaces, and passes an
 * AdError load failure to a MediationAdLoadCallback given at construction. Only
 * onAdFailedToLoad(AdError) reaches the callback, so success, click, open and close events never
 * leave this object.
 */
package ads;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/* Forwards load failures to the mediation callback; all other events are ignored. */
public final class FailureForwardingListener implements CustomEventBannerListener, CustomEventInterstitialListener {

    /**
     * Set only by the constructor and read only when an AdError failure arrives.
     */
    private MediationAdLoadCallback callback;

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdClosed() {
    }

    /**
     * The integer-code failure overload is dropped, so a failure reported this way never reaches
     * the callback.
     */
    @Override
    public final void onAdFailedToLoad(int i) {
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdLoaded(View view) {
    }

    @Override
    public final void onAdOpened() {
    }

    public FailureForwardingListener(MediationAdLoadCallback mediationAdLoadCallback) {
        this.callback = mediationAdLoadCallback;
    }

    @Override
    public final void onAdFailedToLoad(AdError adError) {
        // The callback is not null-checked, so a listener built with null throws
        // NullPointerException here on the first AdError failure.
        this.callback.onFailure(adError);
    }
}
