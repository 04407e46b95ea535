/*
 * Forwards the SDK's banner load and interaction callbacks to the mediation BannerAdListener. On
 * load it gives the ad to the adapter if the adapter is still reachable. It then registers itself
 * for interaction events and reports the banner view with the layout params fixed when the load
 * was requested.
 */
package com.ironsource.adapters.pangle.banner

import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import java.lang.ref.WeakReference

class PangleBannerListener(
    private val listener: BannerAdListener,
    private val adapter: WeakReference<PangleBannerAdapter>,
    private val layoutParams: FrameLayout.LayoutParams
) : PAGBannerAdLoadListener, PAGBannerAdInteractionListener {

    override fun onAdLoaded(ad: PAGBannerAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // If the adapter has already been collected, the ad is not stored and destroyAd cannot
        // reach it, but success is still reported.
        adapter.get()?.setBannerAd(ad)
        ad.setAdInteractionListener(this)
        ad.also { listener.onAdLoadSuccess(it.bannerView, layoutParams) }
    }

    override fun onError(code: Int, message: String) {
        IronLog.ADAPTER_CALLBACK.error("Failed to load - error code = $code, message = $message")
        // Code 20001 is reported as no fill and every other code as internal; the code and message
        // are passed on unchanged.
        val errorType = when (code) {
            20001 -> AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL
            else -> AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL
        }
        listener.onAdLoadFailed(errorType, code, message)
    }

    override fun onAdShowed() {
        IronLog.ADAPTER_CALLBACK.verbose()
        // The SDK's shown event is reported as the ad opening.
        listener.onAdOpened()
    }

    override fun onAdClicked() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdDismissed() {
        // Dismissal is only logged and nothing is forwarded to the listener.
        IronLog.ADAPTER_CALLBACK.verbose()
    }
}
