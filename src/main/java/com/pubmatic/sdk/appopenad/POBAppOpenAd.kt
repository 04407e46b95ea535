package com.pubmatic.sdk.appopenad

import android.content.Context
import android.os.Trace
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.OpenWrapSDKConfig
import com.pubmatic.sdk.common.OpenWrapSDKInitializer
import com.pubmatic.sdk.common.POBAdFormat
import com.pubmatic.sdk.common.POBDataType
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.common.POBInstanceProvider
import com.pubmatic.sdk.common.base.POBAdDescriptor
import com.pubmatic.sdk.common.base.POBBaseBidder
import com.pubmatic.sdk.common.base.POBBidderListener
import com.pubmatic.sdk.common.base.POBBidding
import com.pubmatic.sdk.common.cache.POBCacheManager
import com.pubmatic.sdk.common.log.POBLog
import com.pubmatic.sdk.common.models.POBAdResponse
import com.pubmatic.sdk.common.ui.POBFullScreenRendererListener
import com.pubmatic.sdk.common.ui.POBInterstitialRendering
import com.pubmatic.sdk.common.ui.POBBannerRendering
import com.pubmatic.sdk.common.utility.POBTimeoutHandler
import com.pubmatic.sdk.common.utility.POBUtils
import com.pubmatic.sdk.openwrap.core.POBAdsHelper
import com.pubmatic.sdk.openwrap.core.POBBanner
import com.pubmatic.sdk.openwrap.core.POBBaseAd
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBiddingManager
import com.pubmatic.sdk.openwrap.core.POBExtBidHandler
import com.pubmatic.sdk.openwrap.core.POBImpression
import com.pubmatic.sdk.openwrap.core.POBOWPartnerHelper
import com.pubmatic.sdk.openwrap.core.POBRenderer
import com.pubmatic.sdk.openwrap.core.POBRequest
import com.pubmatic.sdk.openwrap.core.POBVideo
import com.pubmatic.sdk.openwrap.core.signal.POBBiddingHost
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * The App Open Ad unit provides an easy way to monetise your apps with App Open Ads.
 *
 * ## Integration Steps:
 *
 * To integrate App Open Ads, follow these essential steps:
 *
 * 1. ### Create a Listener:
 *    Implement a listener to manage App Open Ad lifecycle events, such as when the ad opens,
 *    closes, or encounters an error.
 *
 * 2. ### Create an instance of POBAppOpenAd class:
 *    Create an instance of POBAppOpenAd class.
 *
 * 3. ### Assign listener to POBAppOpenAd:
 *    After creating an instance of POBAppOpenAd, assign the listener to it.
 *
 * 4. ### Request Ad:
 *    To load an App Open Ad, call [POBAppOpenAd.loadAd] method.
 *
 * 5. ### Show your App Open Ad:
 *    Once the app open ad is ready, call [POBAppOpenAd.showAd] method to display it to the user.
 *
 * 6. ### Release resources:
 *    Finally, when the app open ad is no longer needed, call [POBAppOpenAd.destroy] to release
 *    its resources
 *
 *
 */
class POBAppOpenAd : POBBaseAd {
    private val context: Context

    private var bidder: POBBaseBidder? = null
    private var sdkInitialized = false
    private var adRequest: POBRequest? = null
    private var cacheManager: POBCacheManager? = null
    private var timeoutHandler: POBTimeoutHandler? = null
    private var deviceOrientation = 0
    private var listener: POBAppOpenAdListener? = null
    private var videoListener: POBVideoListener? = null

    private var rendering: POBInterstitialRendering? = null
    //Flag to hold whether ad's impression is tracked
    private var impressionTracked = false

    private var adResponse: POBAdResponse?=null
    /**
     * The state is held atomically because callbacks from bidders, renderers and timers read it
     * alongside main-thread calls.
     */
    private val state = AtomicReference(POBDataType.POBAdState.DEFAULT)
    private val extraInfo = ConcurrentHashMap<String, Any>()
    private var biddingHost: POBBiddingHost = POBBiddingHost.UNKNOWN

    /**
     * Create an instance of POBAppOpenAd class.
     *
     * @param context pass the reference of context(Currently Activity context)
     */
    constructor(context: Context) {
        // This constructor leaves adRequest null. loadAd() then reports 1001, while loadAd(String,
        // POBBiddingHost) does not need a request.
        this.context = context
    }

    /**
     * Create an instance of POBAppOpenAd class.
     *
     * @param context pass the reference of context(Currently Activity context)
     * @param publisherId Publisher ID
     * @param profileId Profile ID shared by Publisher
     * @param adUnitId Ad Unit ID
     */
    constructor(context: Context, publisherId: String, profileId: Int, adUnitId: String) : this(context) {
        // When validation fails, adRequest stays null and the SDK is not initialized. Every
        // loadAd() call then fails with 1001.
        if (POBAdsHelper.validate(context, publisherId, adUnitId)) {
            // Initialization uses the application context so the SDK does not hold on to the
            // Activity.
            OpenWrapSDK.initialize(context.applicationContext, OpenWrapSDKConfig.Builder(
                publisherId, arrayListOf(profileId)
            ).build(), object : OpenWrapSDKInitializer.Listener {
                override fun onFailure(err: POBError) {
                    // Failure also counts as initialized, so later loadAd() calls request at once
                    // instead of deferring again. A deferred load is reported as a load failure
                    // and the state goes back to DEFAULT.
                    sdkInitialized = true
                    POBLog.error(TAG, "OpenWrap SDK initialization failed with error : $err")
                    if (state.get() === POBDataType.POBAdState.LOAD_DEFERRED) {
                        handleLoadError(err, true)
                    }
                }

                override fun onSuccess() {
                    sdkInitialized = true
                    POBLog.verbose(TAG, "OpenWrap SDK initialization successful")
                    // Init callbacks act only while a load is deferred. A loadAd() call after init
                    // finds sdkInitialized already true and requests directly.
                    if (state.get() === POBDataType.POBAdState.LOAD_DEFERRED) {
                        // Cancelling before requestNewBid stops the pending 500 ms timer from
                        // firing after the request has started.
                        cancelTimeout()
                        requestNewBid()
                    }
                }
            })
            //Create OpenWrap Ad request object with interstitial parameters
            adRequest = POBRequest.createInstance(
                publisherId,
                profileId,
                POBAdFormat.APP_OPEN_AD,
                createImpression(adUnitId)
            )
            cacheManager = POBInstanceProvider.getCacheManager(context.applicationContext)
        } else {
            val error = POBError(
                1001,
                "Missing ad request parameters. Please check input parameters."
            )
            POBLog.error(TAG, error.toString())
        }
    }

    /**
     * Add extra information to Ad.
     *
     * @param key Key name
     * @param value value for the key
     */
    override fun addExtraInfo(key: String, value: Any) {
        extraInfo[key] = value
    }

    /**
     * The listeners are cleared so late renderer or bidder callbacks reach no one. The state
     * resets to DEFAULT, and adRequest is kept, so the same object can load again.
     */
    override fun destroy() {
        bidder?.destroy()
        bidder = null
        // This stops a pending deferred load. If it were not cancelled, the timer would still hold
        // this instance.
        cancelTimeout()
        listener = null
        videoListener = null
        state.set(POBDataType.POBAdState.DEFAULT)
        rendering?.destroy()
        rendering = null
    }

    /**
     * POBRequest object containing information about the ad request.
     */
    override fun getAdRequest(): POBRequest? {
        // Null when the single-argument constructor was used or validation failed.
        if (adRequest == null) {
            POBLog.warn(TAG, "Please check if you have provided valid details while constructing an Ad object")
        }
        return adRequest
    }

    /**
     * POBImpression object containing all impression related parameters.
     */
    override fun getImpression(): POBImpression? {
        return POBAdsHelper.getImpression(adRequest)
    }

    /**
     * Method to check whether or not the app open ad is ready to display
     */
    val isReady: Boolean
        get() = state.get() === POBDataType.POBAdState.READY

    /**
     * Pass the bid response JSON fetched from OpenWrap server side.
     * You can call this method to create an app open ad with different Bidding source.
     *
     * @param bidResponse Bid response fetched from OpenWrap server side.
     * @param biddingHost Bidding host
     */
    fun loadAd(bidResponse: String, biddingHost: POBBiddingHost) {
        POBUtils.assertMainThread("$TAG.loadAd(String, POBBiddingHost)")
        this.biddingHost = biddingHost
        // Checked before the state, so an empty response reports 1007 even while an ad is loading
        // or showing. biddingHost has already been overwritten by then.
        if (bidResponse.isEmpty()) {
            notifyFailedToLoad(POBError(1007, "Invalid Bid Response."))
            POBLog.error(TAG, "Invalid Bid Response.")
            return
        }
        when (state.get()) {
            POBDataType.POBAdState.SHOWING -> {
                POBLog.debug(TAG, "Can't make new request while Ad is showing")
            }
            // Only LOADING blocks here. Unlike loadAd(), LOAD_DEFERRED falls through to the else
            // branch and starts an external-bid load.
            POBDataType.POBAdState.LOADING -> {
                POBLog.debug(TAG, "Can't make new request. Ad is loading.")
            }
            // No new request is made. onAdReceived is sent again so the caller can go on to
            // showAd().
            POBDataType.POBAdState.READY -> {
                POBLog.error(
                    TAG,
                    "Can't make new request. Please show already loaded ad before requesting a new one."
                )
                notifyAdReceived()
            }
            else -> {
                // The state is set to LOADING before the bid is requested, so a second call during
                // the request is ignored.
                state.set(POBDataType.POBAdState.LOADING)
                bidder = createBidder(bidResponse)
                bidder?.requestBid()
            }
        }
    }

    /**
     * Sets [POBAppOpenAdListener] to receive callbacks related to the state of app open ad.
     * @param listener Object conforming [POBAppOpenAdListener] interface
     */
    fun setListener(listener: POBAppOpenAdListener?) {
        this.listener = listener
    }

    /**
     * Set POBVideoListener to receive callbacks related to video playback events.
     * @param videoListener Object conforming [POBVideoListener] interface
     */
    fun setVideoListener(videoListener: POBVideoListener?) {
        this.videoListener = videoListener
    }

    /**
     * Shows the loaded app open ad in full screen.
     *
     */
    fun showAd() {
        POBUtils.assertMainThread("$TAG.showAd()")
        // Both conditions are needed: markExpired and destroy null the renderer, and state alone
        // would not show that.
        if (isReady && rendering != null) {
            state.set(POBDataType.POBAdState.SHOWING)
            rendering?.show(deviceOrientation)
        } else {
            // Called show ad on App Open  not in ready state
            val error: POBError
            // Error codes: 1011 for an expired ad, 2001 when already shown or showing, 2002 for
            // every other state.
            when (state.get()) {
                POBDataType.POBAdState.EXPIRED -> {
                    error = POBError(1011, "Ad has expired.")
                }
                POBDataType.POBAdState.SHOWN, POBDataType.POBAdState.SHOWING -> {
                    error = POBError(2001, "Ad is already shown.")
                }
                else -> {
                    error = POBError(2002, "Can't show ad. Ad is not ready.")
                }
            }
            notifyFailedToShow(error)
        }
    }

    /**
     * Creates a bidder for the bid response JSON fetched from OpenWrap server side.
     *
     *  @return POBExtBidHandler instance
     */
    private fun createBidder(bidResponse: String): POBBaseBidder {
        val bidder = POBExtBidHandler(bidResponse)
        bidder.setBidderListener(AdBidderListener())
        return bidder
    }

    /**
     * Request OpenWrap to load the app open  with default settings(Video & Html).
     */
    override fun loadAd() {
        POBUtils.assertMainThread("$TAG.loadAd()")
        if (adRequest == null) {
            notifyFailedToLoad(
                POBError(
                    1001,
                    "Missing ad request parameters. Please check input parameters."
                )
            )
            POBLog.error(TAG, "Missing ad request parameters. Please check input parameters.")
            return
        }
        when (state.get()) {
            POBDataType.POBAdState.SHOWING -> {
                POBLog.debug(TAG, "Can't make new request while Ad is showing")
            }
            // LOAD_DEFERRED counts as loading, so repeated calls before init completes do not
            // schedule more timers.
            POBDataType.POBAdState.LOADING, POBDataType.POBAdState.LOAD_DEFERRED -> {
                POBLog.debug(TAG, "Can't make new request. Ad is loading.")
            }
            POBDataType.POBAdState.READY -> {
                POBLog.error(
                    TAG,
                    "Can't make new request. Please show already loaded ad before requesting a new one."
                )
                notifyAdReceived()
            }
            else -> {
                // sdkInitialized becomes true only in an init callback, so before either callback
                // runs the load is deferred.
                if (sdkInitialized) {
                    requestNewBid()
                } else {
                    state.set(POBDataType.POBAdState.LOAD_DEFERRED)
                    scheduleDelayedLoad()
                }
            }
        }
    }

    /**
     * Method to create new [POBImpression] object with adunitid and impression id.
     *
     */
    private fun createImpression(adUnitId: String): POBImpression {
        val impression = POBImpression(getImpressionId(), adUnitId)
        // These flags mark the impression as full-screen interstitial and app-open for the bid
        // request.
        impression.isInterstitial = true
        impression.isAppOpenAd = true
        impression.adPosition = POBRequest.AdPosition.FULL_SCREEN
        impression.isCtaOverlayEnabled = true
        return impression
    }

    private fun notifyFailedToLoad(error: POBError) {
        POBLog.error(TAG, "Failed to receive ad with error - $error")
        listener?.onAdFailedToLoad(this, error)
    }

    private fun notifyFailedToShow(error: POBError) {
        POBLog.error(TAG, "Failed to show ad with error - $error")
        listener?.onAdFailedToShow(this, error)
    }

    private fun requestNewBid() {
        POBLog.info(TAG, "Requesting new bid from state - %s.", state.get())
        // Clears the previous response so a stale winning bid is not kept across requests.
        adResponse = null
        val req = adRequest
        val impression = getImpression()
        if (req != null && impression != null) {
            // One screen-derived size is used for both the video and the banner slot. This lets
            // either creative type compete for the full-screen placement.
            val adSize = POBUtils.getInterstitialAdSize(context.applicationContext)
            state.set(POBDataType.POBAdState.LOADING)
            POBAdsHelper.updateAppInstallStatusSignals(context.applicationContext, impression)
            impression.video = POBVideo(
                POBVideo.Placement.INTERSTITIAL,
                POBVideo.Plcmt.INTERSTITIAL,
                POBVideo.Linearity.LINEAR,
                adSize
            )
            impression.banner = POBBanner(arrayOf(adSize))
            //update device screen orientation
            deviceOrientation = POBUtils.getDeviceOrientation(context.applicationContext)
            // Orientation is captured at request time and later passed to show(), not re-read when
            // the ad is shown.
            bidder = createBiddingManager(req)
            bidder?.requestBid()
        } else {
            // Reached only when adRequest or its impression is null. This is reported as a load
            // failure with 1001.
            handleLoadError(
                POBError(
                    1001,
                    "Missing ad request parameters. Please check input parameters."
                ),
                true
            )
        }
    }

    private inner class AdBidderListener : POBBidderListener {
        /**
         * Bid request fetched successfully
         *
         * @param bidding  POBBidding object which has sent success callback
         * @param response POBAdResponse object with winning bid
         */
        override fun onBidsFetched(bidding: POBBidding, response: POBAdResponse) {
            adResponse = POBAdsHelper.updateResponseUsingAdFormatType(
                response,
                POBAdFormat.APP_OPEN_AD
            )

            // Without a winning bid this returns with no listener callback.
            val bid = adResponse?.winningBid as POBBid? ?: return
            bid.setHasWon(true)
            POBLog.debug(TAG, "onBidsFetched : ImpressionId=%s, BidPrice=%s", bid.impressionId, bid.price)

            // Every winning bid is saved as received. Only bids that go on to rendering are also
            // saved as rendered.
            bid.rawBid?.let {
                POBInstanceProvider.getCacheManager(context.applicationContext).saveReceivedBid(it)
            }

            // A non-zero status is treated as a bid with a price. Status 0 is a no-bid and is
            // reported as 1002. When the response has an NBR code the message carries it, e.g.
            // nbrCode 2 gives "No ads available, reason(NBR):  2".
            if (bid.status != 0) { // bid with valid price
                POBLog.debug(TAG, "PartnerBidWin")
                POBUtils.logBidWinningStatus(bid.hasWon(), bid.partnerName)

                val renderer = createRenderer(context, bid)
                renderer.setAdRendererListener(rendererListener)
                // Video events are handled by handleVideoEvent; only COMPLETE reaches the video
                // listener.
                renderer.setVideoAdEventListener {
                    handleVideoEvent(this@POBAppOpenAd, it)
                }
                rendering = renderer

                bid.rawBid?.let {
                    POBInstanceProvider.getCacheManager(context).saveRenderedBid(it)
                }

                rendering?.renderAd(bid)
            } else {
                val nbrCode = adResponse?.nbrCode
                val error = nbrCode?.toInt()?.let {
                    "No ads available, reason(NBR):  $it"
                } ?: "No ads available"
                handleLoadError(POBError(1002, error), true)
            }
        }

        /**
         * request to OpenWrap failed
         *
         * @param bidding POBBidding object which has sent failure callback
         * @param error   POBError instance
         */
        override fun onBidsFailed(bidding: POBBidding, error: POBError) {
            POBLog.debug(TAG, "onBidsFailed : errorMessage= %s", error)
            handleLoadError(error, true)
        }
    }

    /**
     * Method to create POBAdRendererListener
     */
    private val rendererListener = RendererListener()

    private inner class RendererListener : POBFullScreenRendererListener {
        override fun onAdImpression() {
            // The impression is reported here while impressionTracked is false, and from
            // onAdInteractionStarted only while it is true. So, for a given flag value, only one
            // of the two paths notifies.
            if (!impressionTracked) {
                POBAdsHelper.recordImpressionDepth(context, POBAdFormat.APP_OPEN_AD)
                notifyAdImpression()
            }
        }

        /**
         * Notifies that the ad was clicked.
         */
        override fun onAdClicked() {
            notifyAdClicked()
        }

        /**
         * Notifies that the user finished interacting with the ad.
         */
        override fun onAdInteractionStopped() {
            notifyAdClosed()
        }

        /**
         * Notifies that the user will leave their application.
         */
        override fun onLeavingApplication() {
            notifyAppLeaving()
        }

        /**
         * Notifies that the ad was rendered.
         *
         * @param descriptor descriptor associated with ad unit.
         */
        override fun onAdRender(descriptor: POBAdDescriptor) {
            POBLog.info(TAG, "${hashCode()} : ******** onAdRender() ********")
            markReadyOrAdServerReady()
        }

        /**
         * Notifies that the ad has expired.
         */
        override fun onAdExpired() {
            markExpired()
        }

        // Reported as a show failure (1009) whatever the phase. The state resets to DEFAULT so a
        // new load is accepted.
        override fun onRenderProcessGone() {
            state.set(POBDataType.POBAdState.DEFAULT)
            val error = POBError(1009, "Render process gone")
            notifyFailedToShow(error)
        }

        /**
         * Ad rendering failed.
         */
        override fun onAdRenderingFailed(error: POBError) {
            // Rendering failures before the ad is shown count as load failures. Failures during or
            // after showing go to onAdFailedToShow. In both cases the state returns to DEFAULT.
            val isLoadFailure = state.get() !== POBDataType.POBAdState.SHOWING &&
                    state.get() !== POBDataType.POBAdState.SHOWN
            handleLoadError(error, isLoadFailure)
        }

        override fun onAdInteractionStarted() {
            notifyAdOpened()
            if (impressionTracked) {
                POBAdsHelper.recordImpressionDepth(context, POBAdFormat.APP_OPEN_AD)
                notifyAdImpression()
            }
        }

        /**
         * Notifies that the ad has been unloaded.
         */
        override fun onAdUnload() {
            // Do nothing
        }
    }

    /**
     * Handle ad load failure
     */
    private fun handleLoadError(error: POBError, isLoadFailure: Boolean) {
        state.set(POBDataType.POBAdState.DEFAULT)
        if (isLoadFailure) {
            notifyFailedToLoad(error)
        } else {
            notifyFailedToShow(error)
        }
    }

    //Hook along ad object lifecycle to track ad state.
    private fun markReadyOrAdServerReady() {
        // AD_SERVER_READY is left as it is; any other state becomes READY. onAdReceived fires
        // either way.
        if (state.get() !== POBDataType.POBAdState.AD_SERVER_READY) {
            state.set(POBDataType.POBAdState.READY)
        }
        notifyAdRendered()
    }

    /**
     * The renderer is destroyed on expiry, so a later showAd() fails with 1011 instead of showing
     * stale content.
     */
    private fun markExpired() {
        state.set(POBDataType.POBAdState.EXPIRED)
        rendering?.destroy()
        rendering = null
        listener?.onAdExpired(this)
    }

    /**
     * Notifies that the ad was clicked.
     */
    private fun notifyAdClicked() {
        listener?.onAdClicked(this)
    }

    /**
     * Notifies that the ad is now closed.
     */
    private fun notifyAdClosed() {
        // Closing moves the ad to SHOWN. It cannot be shown again, and the next loadAd() goes
        // through the else branch and starts a fresh request.
        state.set(POBDataType.POBAdState.SHOWN)
        listener?.onAdClosed(this)
    }

    /**
     * Notifies that the ad was rendered
     */
    private fun notifyAdRendered() {
        Trace.endSection()
        listener?.onAdReceived(this)
    }

    /**
     * Notifies that the ad has a valid bid
     */
    private fun notifyAdReceived() {
        listener?.onAdReceived(this)
    }

    private fun notifyAdImpression() {
        listener?.onAdImpression(this)
    }

    private fun notifyAdOpened() {
        listener?.onAdOpened(this)
    }

    private fun notifyAppLeaving() {
        listener?.onAppLeaving(this)
    }

    /**
     * Creates a POBAppOpenAdRenderer instance to render the bid's creative.
     *
     * @param context
     * @param bid     POBBid object
     * @return POBAppOpenAdRenderer instance
     */
    private fun createRenderer(context: Context, bid: POBBid): POBAppOpenAdRenderer {
        val applicationContext = context.applicationContext
        val builder: POBAppOpenAdRenderer.RendererBuilder = object : POBAppOpenAdRenderer.RendererBuilder {
            // The format chosen by the renderer is passed through to the banner renderer; video is
            // picked by the descriptor flag alone.
            override fun build(descriptor: POBAdDescriptor, format: Int): POBBannerRendering? {
                return if (descriptor.isVideo) {
                    // A video creative receives the bid's remaining expiration time, which ties
                    // its expiry to the bid.
                    POBRenderer.videoRenderer(
                        context,
                        descriptor,
                        bid.remainingExpirationTime,
                        POBAdFormat.APP_OPEN_AD
                    )
                } else {
                    POBRenderer.bannerRenderer(context, "interstitial", 15, format)
                }
            }
        }
        return POBAppOpenAdRenderer(applicationContext, builder)
    }

    /**
     * Cancels the deferred load timer
     */
    private fun cancelTimeout() {
        timeoutHandler?.cancel()
        timeoutHandler = null
    }

    /**
     * If init has not finished within 500 ms, the deferred load goes ahead through loadDeferredAd
     * anyway. If init finishes first, its callback issues the request and cancels this timer.
     */
    private fun scheduleDelayedLoad() {
        POBLog.debug(TAG, "scheduleDelay until init completed.")
        timeoutHandler = POBTimeoutHandler(object : POBTimeoutHandler.POBTimeoutHandlerListener {
            override fun onTimeout() {
                loadDeferredAd(this@POBAppOpenAd)
            }
        }).also { it.start(500) }
    }

    /**
     * Returns the existing bidder or creates a POBBiddingManager for the request.
     *
     */
    private fun createBiddingManager(request: POBRequest): POBBaseBidder {
        // Reuses the held bidder only when it is a POBBiddingManager. A new POBBiddingManager is
        // built on first use, after destroy(), or when the held bidder came from loadAd(String).
        return (bidder as? POBBiddingManager) ?: run {
            val profileInfo = cacheManager?.getProfileInfo(request.profileId.toString())
            val pobManager = POBOWPartnerHelper.createPOBManager(context.applicationContext, request, profileInfo)
            POBBiddingManager(pobManager).apply {
                setBidderListener(AdBidderListener())
            }
        }
    }

    /**
     * A single listener interface that notifies app open ad related events.
     */
    open class POBAppOpenAdListener {
        /**
         * Called when the ad is successfully received and preloaded into memory.
         *
         * @param ad the app open ad object
         */
        open fun onAdReceived(ad: POBAppOpenAd) {}

        /**
         * Called when the app open ad is failed to load.
         *
         * @param ad the app open ad object
         * @param error the POBError object with failure details
         */
        open fun onAdFailedToLoad(ad: POBAppOpenAd, error: POBError) {}

        /**
         * Called when the tapped on the app open ad.
         *
         * @param ad the app open ad object
         */
        open fun onAdClicked(ad: POBAppOpenAd) {}

        /**
         * Called when the ad is shown to user.
         *
         * @param ad the app open ad object
         */
        open fun onAdImpression(ad: POBAppOpenAd) {}

        /**
         * Called when the leaving application control is passed to another app.
         *
         * @param ad the app open ad object
         */
        open fun onAppLeaving(ad: POBAppOpenAd) {}

        /**
         * Called when the user finished interacting with the ad.
         *
         * @param ad the app open ad object.
         */
        open fun onAdClosed(ad: POBAppOpenAd) {}

        /**
         * Called when the ad is expired.
         * @param ad ad instance
         */
        open fun onAdExpired(ad: POBAppOpenAd) {}

        /**
         * Called when the ad is failed to show.
         *
         * @param ad the app open ad object
         * @param error the POBError object with failure details
         */
        open fun onAdFailedToShow(ad: POBAppOpenAd, error: POBError) {}

        /**
         * Called when the ad is opened in full screen.
         *
         * @param ad the app open ad object.
         */
        open fun onAdOpened(ad: POBAppOpenAd) {}
    }

    /**
     * A single listener interface that notifies video related events.
     */
    interface POBVideoListener {
        /**
         * Called when the video playback is completed. This delegate is only applicable for Video Ads.
         *
         * @param poBAppOpenAd the app open ad object.
         */
        fun onVideoPlaybackCompleted(poBAppOpenAd: POBAppOpenAd)
    }

    private fun handleVideoEvent(ad: POBAppOpenAd, eventType: POBDataType.POBVideoAdEventType) {
        POBLog.debug(TAG, "App Open Ad video event: $eventType")
        if (eventType == POBDataType.POBVideoAdEventType.COMPLETE) {
            ad.videoListener?.onVideoPlaybackCompleted(ad)
        }
    }

    companion object {
        private val TAG = POBAppOpenAd::class.java.simpleName
        /**
         * Load the ad if not loaded already.
         */
        private fun loadDeferredAd(ad: POBAppOpenAd) {
            // The timer and the init callbacks can both reach this point; only the first finds
            // LOAD_DEFERRED, and requestNewBid moves the state to LOADING or DEFAULT, so at most
            // one deferred request is issued.
            if (ad.state.get() === POBDataType.POBAdState.LOAD_DEFERRED) {
                ad.requestNewBid()
            }
        }
    }
}
