/*
 * Connects the maio SDK to the mediation adapter contract: prepare parses the zone and media ids
 * from the configuration, load reports an already showable ad, reports no stock once the SDK has
 * initialized, or initializes the SDK with an Activity, and show plays the zone's ad. SDK
 * callbacks reach MaioAdsListener, which filters them by the adapter's zone id and turns them into
 * numbered Event objects for the AdListener. The static initialized flag is shared by every
 * adapter instance, while shown and finishedAd track one instance's playback.
 */
package jp.obnotia.vamp.mediation.maio;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.obvanex.sdk.android.FailNotificationReason;
import jp.obvanex.sdk.android.MaioAds;
import jp.obvanex.sdk.android.MaioAdsListenerInterface;
import jp.obnotia.vamp.VAMPError;
import jp.obnotia.vamp.VAMPLogger;
import jp.obnotia.vamp.mediation.AdNetworkErrorInfo;
import jp.obnotia.vamp.mediation.AdapterConfiguration;
import jp.obnotia.vamp.mediation.Event;

import core.AdListener;
import core.InvalidIdException;
import core.MediationAdapter;

public class MaioAdapter implements MediationAdapter {

    /**
     * Receives maio SDK callbacks. Because it holds the adapter through a WeakReference, a
     * registered listener does not keep the adapter reachable, and every callback returns silently
     * once the adapter has been collected.
     */
    public static class MaioAdsListener implements MaioAdsListenerInterface {

        public final WeakReference<MaioAdapter> adapterRef;

        public MaioAdsListener(MaioAdapter adapter) {
            this.adapterRef = new WeakReference<MaioAdapter>(adapter);
        }

        @Override
        public void onInitialized() {
            final MaioAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            adapter.logger.d("onInitialized called.");
            // Writes the static flag, so after the first SDK initialization every adapter
            // instance's load skips init and goes straight to the canShow checks.
            initialized = true;
        }

        @Override
        public void onChangedCanShow(String zoneId, boolean newValue) {
            final MaioAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            adapter.logger.d(
                    String.format("onChangedCanShow called. zoneId=%s newValue=%s", zoneId, newValue));

            // Any canShow change, even for another zone, also counts as proof that the SDK has
            // initialized.
            initialized = true;
            // Callbacks for zones other than the prepared one are ignored, and with no zone
            // prepared nothing is forwarded.
            if (adapter.zoneId == null || !zoneId.equals(adapter.zoneId.value)) {
                return;
            }

            // Once show has been called, availability changes no longer produce load results for
            // this adapter.
            if (adapter.shown) {
                return;
            }

            // A true value reports event 1, and false reports event 2 carrying ADNETWORK_ERROR.
            if (newValue) {

                if (adapter.listener != null) {
                    adapter.listener.onEvent(new Event(1));
                }

            } else {
                if (adapter.listener != null) {
                    adapter.listener.onEvent(new Event(2,
                            new AdNetworkErrorInfo.Builder("onChangedCanShow", VAMPError.ADNETWORK_ERROR)
                                    .setErrorMessage("newValue:false").build()));
                }
            }
        }

        @Override
        public void onOpenAd(String zoneId) {
            final MaioAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            adapter.logger.d(String.format("onOpenAd called. zoneId=%s", zoneId));
        }

        @Override
        public void onClosedAd(String zoneId) {
            final MaioAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            adapter.logger.d(String.format("onClosedAd called. zoneId=%s", zoneId));

            if (adapter.zoneId == null || !zoneId.equals(adapter.zoneId.value)) {
                return;
            }

            // finishedAd is set by onFinishedAd even for skipped playback, so a close after any
            // finish sends event 16, and a close before a finish sends event 18 with USER_CANCEL.
            if (adapter.finishedAd) {

                if (adapter.listener != null) {
                    adapter.listener.onEvent(new Event(16));
                }

            } else {
                if (adapter.listener != null) {
                    adapter.listener.onEvent(new Event(18,
                            new AdNetworkErrorInfo.Builder("onClosedAd", VAMPError.USER_CANCEL)
                                    .setErrorMessage("finishedAd:false").build()));
                }
            }
        }

        @Override
        public void onStartedAd(String zoneId) {
            MaioAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            adapter.logger.d(String.format("onStartedAd called. zoneId=%s", zoneId));

            if (adapter.zoneId == null || !zoneId.equals(adapter.zoneId.value)) {
                return;
            }

            if (adapter.listener != null) {
                adapter.listener.onEvent(new Event(4));
            }
        }

        @Override
        public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
            MaioAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            adapter.logger.d(String.format(Locale.getDefault(),
                    "onFinishedAd called. playtime=%d skipped=%s duration=%d zoneId=%s", playtime, skipped, duration, zoneId));

            if (adapter.zoneId == null || !zoneId.equals(adapter.zoneId.value)) {
                return;
            }

            // Set before the skipped check, so the later onClosedAd takes the finished branch
            // either way.
            adapter.finishedAd = true;

            // The playback numbers go into a map only to form the error message; for example,
            // playtime 5, skipped true and duration 30 give a message like {playtime=5,
            // skipped=true, duration=30}, with HashMap ordering not fixed.
            Map<String, String> extra_params = new HashMap<>();
            extra_params.put("playtime", playtime + "");
            extra_params.put("skipped", skipped + "");
            extra_params.put("duration", duration + "");

            // A skipped ad reports event 2 with USER_CANCEL, and a completed one reports event 8.
            if (skipped) {

                if (adapter.listener != null) {
                    adapter.listener.onEvent(new Event(2,
                            new AdNetworkErrorInfo.Builder("onFinishedAd", VAMPError.USER_CANCEL)
                                    .setErrorMessage(extra_params.toString()).build()));
                }

            } else {
                if (adapter.listener != null) {
                    adapter.listener.onEvent(new Event(8));
                }
            }
        }

        @Override
        public void onClickedAd(String zoneId) {
            MaioAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            adapter.logger.d(String.format("onClickedAd called. zoneId=%s", zoneId));

            if (adapter.zoneId == null || !zoneId.equals(adapter.zoneId.value)) {
                return;
            }

            if (adapter.listener != null) {
                adapter.listener.onEvent(new Event(64));
            }
        }

        @Override
        public void onFailed(FailNotificationReason reason, String zoneId) {

            final MaioAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            adapter.logger.d(String.format(Locale.getDefault(),
                    "onFailed called. reason=%s zoneId=%s", reason, zoneId));

            // Constructing a ZoneId rejects a null, empty or blank zone id before it reaches the
            // equals comparison below; the object itself is discarded.
            try {
                new ZoneId(zoneId);
            } catch (InvalidIdException e) {
                adapter.logger.d("zoneId passed by onFailed method is empty.");
                return;
            }

            if (adapter.zoneId == null || !zoneId.equals(adapter.zoneId.value)) {
                return;
            }

            VAMPError error;
            // Only AD_STOCK_OUT maps to NO_ADSTOCK, and every other reason, including null,
            // becomes ADNETWORK_ERROR.
            if (reason == FailNotificationReason.AD_STOCK_OUT) {
                error = VAMPError.NO_ADSTOCK;
            } else {
                error = VAMPError.ADNETWORK_ERROR;
            }

            // A null reason yields an empty error code instead of calling name() on null.
            final String adNetworkErrorCode = reason != null ? reason.name() : "";

            if (adapter.listener != null) {
                adapter.listener.onEvent(new Event(2,
                        new AdNetworkErrorInfo.Builder("onFailed", error)
                                .setAdNetworkErrorCode(adNetworkErrorCode).build()));
            }
        }
    }

    /**
     * Static, so it is shared by all adapter instances in the process, and this class never resets
     * it to false.
     */
    public static boolean initialized = false;

    public final String tag = "MaioAdapter";
    public final VAMPLogger logger = new VAMPLogger(tag);
    public AdapterConfiguration adapterConfiguration;
    public MediaId mediaId;
    public ZoneId zoneId;
    public AdListener listener;

    /**
     * Per-instance playback state that this class never clears, so once set, each flag stays set
     * for the instance's lifetime.
     */
    public boolean finishedAd = false;
    public boolean shown = false;

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean prepare(Context context, AdapterConfiguration adapterConfiguration, AdListener listener) {
        this.adapterConfiguration = adapterConfiguration;
        this.listener = listener;

        Map<String, String> params = adapterConfiguration.getMediationParams();

        try {
            this.zoneId = new ZoneId(params.get("zoneId"));
        } catch (InvalidIdException e) {
            logger.w(String.format("Failed to prepare %s. zoneId is invalid.", tag));
            return false;
        }

        try {
            this.mediaId = new MediaId(adapterConfiguration.getAdID());
        } catch (InvalidIdException e) {
            logger.w(String.format("Failed to prepare %s. mediaId is invalid.", tag));
            return false;
        }

        logger.d(String.format("%s is prepared.", tag));
        return true;
    }

    @Override
    public void load(Context context) {
        if (isReady()) {
            logger.d("maio is ready to show.");
            // The SDK listener is global, so it is re-registered here to route callbacks to this
            // instance after another adapter may have replaced it.
            MaioAds.setMaioAdsListener(new MaioAdsListener(this));

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onEvent(new Event(1));
                    }
                }
            });
            return;
        }

        if (initialized) {
            logger.d("maio was initialized. But maio doesn't have an ad to show.");

            if (listener != null) {
                listener.onEvent(new Event(2,
                        new AdNetworkErrorInfo.Builder("load", VAMPError.NO_ADSTOCK)
                                .setErrorMessage("canShow:false").build()));
            }
            return;
        }

        Activity activity;
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onEvent(Event.newActivityNotFoundErrorEvent("load"));
            }
            return;
        }

        activity = (Activity) context;

        if (adapterConfiguration == null || mediaId == null) {
            if (listener != null) {
                listener.onEvent(Event.newNullOrEmptyParameterErrorEvent(
                        "load", Arrays.asList("adapterConfiguration", "mediaId")));
            }
            return;
        }


        TestModeFlag testModeFlag = new TestModeFlag(adapterConfiguration);
        MaioAds.setAdTestMode(testModeFlag.testMode);
        logger.d(String.format("Initializes maio. Test mode is %s.", testModeFlag.testMode));

        // init registers a listener for this instance, and initialized becomes true only when
        // onInitialized or onChangedCanShow arrives.
        MaioAds.init(activity, mediaId.value, new MaioAdsListener(this));
    }

    @Override
    public void show(Context context) {
        if (zoneId == null) {
            if (listener != null) {
                listener.onEvent(Event.newNullOrEmptyParameterErrorEvent(
                        "show", Collections.singletonList("zoneId")));
            }
            return;
        }

        // Marking shown before playing stops onChangedCanShow from emitting further load events
        // during playback.
        shown = true;
        // Re-registers the global listener so that playback callbacks reach this instance.
        MaioAds.setMaioAdsListener(new MaioAdsListener(this));

        MaioAds.show(zoneId.value);
    }

    @Override
    public boolean isReady() {
        // Ready only when a zone is prepared and the SDK reports it as showable, so this is false
        // until prepare has set zoneId.
        return zoneId != null && MaioAds.canShow(zoneId.value);
    }

    @Override
    public String getAdapterVersion() {
        return "1.1.16.3";
    }

    @Override
    public String getAdNetworkVersion() {
        return MaioAds.getSdkVersion();
    }

    @Override
    public String getAdNetworkName() {
        return "maio";
    }

    @Override
    public List<String> getAdNetworkAdIdentifiers() {
        // Returns the single prepared zone id, or an empty list when none is set.
        if (this.zoneId != null) {
            return Collections.singletonList(zoneId.value);
        }
        return Collections.emptyList();
    }

    @Override
    public void destroy() {
        // Clears the SDK's global listener, which stops callbacks for whichever adapter registered
        // last, not only this one.
        MaioAds.setMaioAdsListener(null);
    }

}
