/*
 * Translates Pangle interstitial load and interaction callbacks into calls on the mediation
 * InterstitialAdListener. A successful load first gives the ad to the adapter and marks it
 * available, then reports success. A failed load marks the ad unavailable and reports a failure.
 * Show, click and dismiss events pass straight through.
 */
package com.ironsource.adapters.pangle.interstitial

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog

import java.lang.ref.WeakReference

/**
 * The adapter is held weakly, so if it has been collected its updates are skipped, but the
 * listener is still notified.
 */
internal class PangleInterstitialListener(
    private val listener: InterstitialAdListener,
    private val adapter: WeakReference<PangleInterstitialAdapter?>
) : PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener {
    override fun onAdLoaded(ad: PAGInterstitialAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        adapter.get()?.setInterstitialAd(ad)
        // The ad is stored and flagged available before success is reported, so the adapter can
        // show it as soon as the listener hears of the load.
        adapter.get()?.setInterstitialAdAvailability(newAdAvailability = true)
        listener.onAdLoadSuccess()
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        IronLog.ADAPTER_CALLBACK.error(
            "Failed to load - error code = %s, message = %s".format(errorCode, errorMessage)
        )
        adapter.get()?.setInterstitialAdAvailability(newAdAvailability = false)
        // Only code 20001 becomes NO_FILL, and every other code becomes INTERNAL. The raw code and
        // message are passed on in both cases.
        listener.onAdLoadFailed(
            if (errorCode == 20001) AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL
            else AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
            errorCode,
            errorMessage
        )
    }

    /**
     * Pangle's "showed" event is reported as opened.
     */
    override fun onAdShowed() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdClicked() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdDismissed() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }
}
