/*
 * Loads and destroys banner ads for a mediation layer through the ad network SDK, and forwards
 * bidding-data requests to the network adapter. loadAd checks the slot ID, the network adapter and
 * the child-user flag in that order, and reports the first failure to the listener with a numeric
 * code. It then maps the requested size to an SDK size and pixel layout params and posts the SDK
 * load to the main thread. PangleBannerListener receives the result and stores the loaded ad here
 * through setBannerAd. destroyAd later detaches and destroys that ad on the main thread.
 */
package com.ironsource.adapters.pangle.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.ironsource.adapters.pangle.PangleAdapter
import com.ironsource.mediationsdk.AdapterUtils
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner
import java.lang.ref.WeakReference

class PangleBannerAdapter(networkSettings: NetworkSettings) :
    LevelPlayBaseBanner<PangleAdapter>(networkSettings) {

    /**
     * Filled in by the listener after a successful load and cleared by destroyAd.
     */
    private var bannerAd: PAGBannerAd? = null
    /**
     * The SDK load and the ad teardown both run through this main-looper handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun loadAd(
        adData: AdData,
        activity: Activity,
        size: ISBannerSize,
        listener: BannerAdListener
    ) {
        // loadAd and collectBiddingData both read the same "slotID" key.
        val slotId = adData.getString("slotID")
        IronLog.ADAPTER_API.verbose("slotId = $slotId")

        // A null or empty slot ID fails at once, before the SDK is called.
        if (slotId.isNullOrEmpty()) {
            val message = "Missing param - slotID"
            IronLog.INTERNAL.error(message)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002, message
            )
            return
        }

        val networkAdapter = getNetworkAdapter()
        if (networkAdapter == null) {
            IronLog.INTERNAL.error("network adapter is null")
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1000, "network adapter is null"
            )
            return
        }

        // Check for COPPA child user
        if (networkAdapter.isCoppaChildUser()) {
            val message = "Child user - Pangle_COPPA indicates the user is a child. Pangle SDK V71 or higher does not support child users."
            IronLog.INTERNAL.error(message)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                20002, message
            )
            return
        }

        // The application context, not the activity, is used for screen size and dp-to-pixel
        // conversion.
        val context = activity.applicationContext
        val bannerSize = getBannerSize(context, size)
        val layoutParams = getBannerLayoutParams(context, size)
        // The listener holds this adapter weakly, so a pending load callback does not on its own
        // keep the adapter reachable.
        val bannerListener = PangleBannerListener(listener, WeakReference(this), layoutParams)

        val request = PAGBannerRequest(bannerSize)
        // The server data from adData becomes the request's ad string.
        request.adString = adData.serverData

        // loadAd returns before loading finishes, and the outcome arrives only through
        // bannerListener.
        mainHandler.post {
            PAGBannerAd.loadAd(slotId, request, bannerListener)
        }
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        mainHandler.post {
            // The interaction listener is removed before the ad is destroyed, and the field is
            // then cleared so a later destroy does nothing.
            bannerAd?.setAdInteractionListener(null)
            bannerAd?.destroy()
            bannerAd = null
        }
    }

    /**
     * adData may be null, and then a null slot ID is passed on unchanged; only a missing network
     * adapter is reported as a failure here.
     */
    override fun collectBiddingData(adData: AdData?, context: Context, callback: BiddingDataCallback) {
        val slotId = adData?.getString("slotID")
        IronLog.ADAPTER_API.verbose("slotId = ${slotId.orEmpty()}")

        val networkAdapter = getNetworkAdapter()
        if (networkAdapter == null) {
            IronLog.INTERNAL.error("network adapter is null")
            callback.onFailure("network adapter is null")
            return
        }
        networkAdapter.collectBiddingData(context, slotId, callback)
    }

    internal fun setBannerAd(ad: PAGBannerAd?) {
        bannerAd = ad
    }

    /**
     * Sizes are chosen by the description string: "SMART" gives 728x90 on a large screen and
     * 320x50 otherwise, and any unknown description gives 0x0.
     */
    private fun getBannerSize(context: Context, adSize: ISBannerSize): PAGBannerSize {
        return when (adSize.description) {
            "RECTANGLE" -> PAGBannerSize.BANNER_W_300_H_250
            "BANNER" -> PAGBannerSize.BANNER_W_320_H_50
            "SMART" -> if (AdapterUtils.isLargeScreen(context)) {
                PAGBannerSize.BANNER_W_728_H_90
            } else {
                PAGBannerSize.BANNER_W_320_H_50
            }
            else -> PAGBannerSize(0, 0)
        }
    }

    /**
     * This mapping must match getBannerSize; for example, "BANNER" gives 320 by 50 dp, converted
     * to pixels for the current density.
     */
    private fun getBannerLayoutParams(context: Context, adSize: ISBannerSize): FrameLayout.LayoutParams {
        val layoutParams = when (adSize.description) {
            "RECTANGLE" -> FrameLayout.LayoutParams(
                AdapterUtils.dpToPixels(context, 300), AdapterUtils.dpToPixels(context, 250)
            )

            "BANNER" -> FrameLayout.LayoutParams(
                AdapterUtils.dpToPixels(context, 320), AdapterUtils.dpToPixels(context, 50)
            )

            "SMART" -> if (AdapterUtils.isLargeScreen(context)) {
                FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 728), AdapterUtils.dpToPixels(context, 90)
                )
            } else {
                FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 320), AdapterUtils.dpToPixels(context, 50)
                )
            }

            else -> FrameLayout.LayoutParams(0, 0)
        }
        // The banner is centered both horizontally and vertically inside its container.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        return layoutParams
    }
}
