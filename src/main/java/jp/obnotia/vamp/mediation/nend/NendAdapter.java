/*
 * Mediation adapter that loads and shows a nend rewarded video and turns its callbacks into Event
 * objects for the stored EventCallback. prepare picks the API key and spot id. load builds a
 * NendAdRewardedVideo wired to actionListener. show registers dispatchListener on the shared
 * EventDispatcher and launches ScaffoldActivity, and the ad is shown inside that activity once it
 * is created. The rewarded flag, reset by load and set by onRewarded, decides whether the end of
 * the show is reported as completion or as a user cancel.
 */
package jp.obnotia.vamp.mediation.nend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.obnotia.vamp.VAMPError;
import jp.obnotia.vamp.VAMPLogger;
import jp.obnotia.vamp.mediation.AdNetworkErrorInfo;
import jp.obnotia.vamp.mediation.AdapterConfiguration;
import jp.obnotia.vamp.mediation.Event;

import net.nend.android.NendAdLogger;
import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedActionListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdVideo;

import core.AdapterException;
import core.EventCallback;
import core.MediationAdapter;

public class NendAdapter implements MediationAdapter {

    public final String tag = NendAdapter.class.getSimpleName();
    public final VAMPLogger logger = new VAMPLogger(tag);

    /**
     * Set by prepare and cleared after a close or an unrewarded activity destroy, so later nend
     * callbacks are dropped; every send checks it for null first.
     */
    public EventCallback eventCallback;

    public SpotId spotId;
    public ApiKey apiKey;

    public NendAdRewardedVideo rewardedVideo;
    /**
     * Becomes true once onRewarded fires for the current load; onClosed and the ACTIVITY_DESTROY
     * handler read it to choose between completion and cancel.
     */
    public boolean rewarded = false;

    /**
     * Single listener attached to each video in load and again before showAd; each callback logs
     * and forwards to eventCallback when one is set.
     */
    public final NendAdRewardedActionListener actionListener = new NendAdRewardedActionListener() {
        @Override
        public void onAdClicked(NendAdVideo nendAdVideo) {
            logger.d("onAdClicked called.");

            if (eventCallback != null) {
                eventCallback.onEvent(new Event(64));
            }
        }

        @Override
        public void onClosed(NendAdVideo nendAdVideo) {
            logger.d("onClosed called.");

            // Broadcast before reporting so ScaffoldActivity's closeListener calls finish; finish
            // does not destroy the activity at once, so eventCallback is already null when its
            // ACTIVITY_DESTROY reaches dispatchListener, and no second cancel is sent.
            for (EventDispatcher.EventListener listener : EventDispatcher.instance.listeners) {
                listener.onListen(EventDispatcher.Event.NEND_AD_CLOSE, null);
            }

            if (eventCallback == null) {
                return;
            }

            if (rewarded) {
                eventCallback.onEvent(new Event(16));
            } else {
                eventCallback.onEvent(new Event(18, new AdNetworkErrorInfo.Builder(
                        "onClosed", VAMPError.USER_CANCEL
                ).build()));
            }
            eventCallback = null;
        }

        @Override
        public void onFailedToLoad(NendAdVideo nendAdVideo, int errorCode) {
            logger.d(String.format("onFailedToLoad called. errorCode: %s", errorCode));

            VAMPError vampError;
            // Error 204 becomes NO_ADSTOCK and any other code ADNETWORK_ERROR; the raw code
            // travels as text, so 500 is reported as "500".
            if (errorCode == 204) {
                vampError = VAMPError.NO_ADSTOCK;
            } else {
                vampError = VAMPError.ADNETWORK_ERROR;
            }

            if (eventCallback != null) {
                eventCallback.onEvent(new Event(2,
                        new AdNetworkErrorInfo.Builder("onFailedToLoad", vampError)
                                .setAdNetworkErrorCode(String.format("%s", errorCode))
                                .build()
                ));
            }
        }

        @Override
        public void onFailedToPlay(NendAdVideo nendAdVideo) {
            logger.d("onFailedToPlay called.");

            if (eventCallback != null) {
                eventCallback.onEvent(new Event(2,
                        new AdNetworkErrorInfo.Builder(
                                "onFailedToPlay", VAMPError.ADNETWORK_ERROR
                        ).build()));
            }
        }

        @Override
        public void onInformationClicked(NendAdVideo nendAdVideo) {
            logger.d("onInformationClicked called.");
        }

        @Override
        public void onLoaded(NendAdVideo nendAdVideo) {
            logger.d("onLoaded called.");

            if (eventCallback != null) {
                eventCallback.onEvent(new Event(1));
            }
        }

        @Override
        public void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem item) {
            logger.d(String.format("onRewarded called.\ncurrencyName: %s\ncurrencyAmount: %s",
                    item.getCurrencyName(), item.getCurrencyAmount()));

            // Set before forwarding so a close that follows is reported as completion rather than
            // cancel.
            rewarded = true;

            if (eventCallback != null) {
                eventCallback.onEvent(new Event(8));
            }
        }

        @Override
        public void onShown(NendAdVideo nendAdVideo) {
            logger.d("onShown called.");

            if (eventCallback != null) {
                eventCallback.onEvent(new Event(4));
            }
        }
    };

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 21;
    }

    @Override
    public String getAdNetworkName() {
        return "nend";
    }

    @Override
    public String getAdNetworkVersion() {
        return "10.0.0";
    }

    @Override
    public String getAdapterVersion() {
        return "10.0.0.1";
    }

    @Override
    public boolean prepare(Context context,
                           AdapterConfiguration conf, EventCallback callback) {
        // Stored first, so the callback is in place even when the method returns false for a bad
        // key.
        eventCallback = callback;

        // Test mode ignores the mediation params and the ad id and uses a fixed key and spot id.
        if (conf.isTestMode()) {
            ApiKey testApiKey = null;
            try {
                testApiKey = new ApiKey("YOUR_NEND_TEST_API_KEY");
            } catch (AdapterException e) {
                // The fixed test key is expected to be valid.
            }
            assert testApiKey != null;
            apiKey = testApiKey;

            SpotId testSpotId = null;
            try {
                testSpotId = new SpotId(802558);
            } catch (AdapterException e) {
                // The fixed test spot id is expected to be valid.
            }
            assert testSpotId != null;
            spotId = testSpotId;
        } else {
            Map<String, String> mediationParams = conf.getMediationParams();
            try {
                // A missing or rejected apiKey entry makes preparation fail before the spot id is
                // read.
                apiKey = new ApiKey(mediationParams.get("apiKey"));
            } catch (AdapterException e) {
                logger.w("Failed to prepare nend adapter. Invalid API key.");
                return false;
            }

            try {
                // The ad id text is parsed as an integer, so "12345" gives spot 12345, while "abc"
                // or an empty id lands in the fallback below.
                spotId = new SpotId(conf.getAdID());
            } catch (AdapterException e) {
                // Fall back to spot id 1 when the ad id is not a valid number.
                SpotId fallbackSpotId = null;
                try {
                    fallbackSpotId = new SpotId(1);
                } catch (AdapterException ignored) {
                    // A positive literal is always valid.
                }
                assert fallbackSpotId != null;
                spotId = fallbackSpotId;
            }
        }

        // nend's own logging follows the debug flag: DEBUG when set, OFF otherwise.
        NendAdLogger.setLogLevel(conf.isDebugMode() ?
                NendAdLogger.LogLevel.DEBUG : NendAdLogger.LogLevel.OFF);

        logger.d(String.format("%s is prepared.\napiKey: %s\nspotId: %s", tag, apiKey, spotId));

        return true;
    }

    @Override
    public void destroy() {
        // Unregisters from the process-wide list so this adapter no longer shows ads or reports
        // activity events.
        EventDispatcher.instance.listeners.remove(dispatchListener);
        if (rewardedVideo != null) {
            // Dropping the reference makes isReady return false afterwards.
            rewardedVideo.releaseAd();
            rewardedVideo = null;
        }
    }

    @Override
    public void load(Context context) {
        // Both fields stay null until prepare succeeds; the error names both parameters whichever
        // one is missing.
        if (spotId == null || apiKey == null) {
            if (eventCallback != null) {
                eventCallback.onEvent(Event.newNullOrEmptyParameterErrorEvent(
                        "load", Arrays.asList("spotId", "apiKey")
                ));
            }
            return;
        }

        // Each load starts a new reward cycle with a new video object; the result arrives through
        // actionListener, for example onLoaded or onFailedToLoad.
        rewarded = false;
        rewardedVideo = new NendAdRewardedVideo(context, spotId.value, apiKey.value);
        rewardedVideo.setMediationName("AdGeneration");
        rewardedVideo.setActionListener(actionListener);

        rewardedVideo.loadAd();
    }

    @Override
    public void show(Context context) {
        // The scaffold is started from the caller's activity, so any other context type is
        // rejected with an activity-not-found error.
        if (!(context instanceof Activity)) {
            if (eventCallback != null) {
                eventCallback.onEvent(Event.newActivityNotFoundErrorEvent("show"));
            }
            return;
        }

        if (!isReady()) {
            String errorMessage = "Failed to show an ad from nend: rewardedVideo is not loaded.";

            logger.w(errorMessage);

            if (eventCallback != null) {
                eventCallback.onEvent(new Event(2,
                        new AdNetworkErrorInfo.Builder("show", VAMPError.NOT_LOADED_AD)
                                .setErrorMessage(errorMessage)
                                .build()));
            }
            return;
        }

        EventDispatcher dispatcher = EventDispatcher.instance;
        // Removing then adding keeps exactly one registration of this listener, however often show
        // is called.
        dispatcher.listeners.remove(dispatchListener);
        dispatcher.listeners.add(dispatchListener);

        final Activity activity = (Activity) context;

        // Start the scaffold activity on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Reset before launching because ScaffoldActivity.onCreate finishes at once while
                // the flag is set, and the previous onDestroy left it true.
                FullScreenContentStateManager.instance.alreadyFinished = false;

                Intent intent = new Intent(activity, ScaffoldActivity.class);

                // Keeps the scaffold out of the recents list and does not start a second copy if
                // one is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                activity.overridePendingTransition(0, 0);

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public List<String> getAdNetworkAdIdentifiers() {
        // Reports the spot id as text, for example ["802558"] in test mode, or an empty list while
        // spotId is unset.
        if (spotId != null) {
            return Collections.singletonList(String.valueOf(spotId.value));
        }
        return Collections.emptyList();
    }

    @Override
    public boolean isReady() {
        // Ready only when load has created a video and nend reports it loaded; show refuses
        // otherwise.
        return rewardedVideo != null && rewardedVideo.isLoaded();
    }

    public final EventDispatcher.EventListener dispatchListener = new EventDispatcher.EventListener() {
        @Override
        public void onListen(EventDispatcher.Event event, Object target) {
            if (event == EventDispatcher.Event.ACTIVITY_CREATE) {
                // The ad is shown inside the scaffold passed as target; re-attaching the listener
                // first keeps callbacks coming to this adapter.
                if (target instanceof Activity && rewardedVideo != null) {
                    rewardedVideo.setActionListener(actionListener);
                    rewardedVideo.showAd((Activity) target);
                }
            } else if (event == EventDispatcher.Event.ACTIVITY_DESTROY) {
                // A rewarded view is left to onClosed, which reports completion.
                if (rewarded) {
                    return;
                }

                // Destroying the scaffold without a reward counts as a user cancel; clearing the
                // callback afterwards allows at most one such report and silences later nend
                // callbacks.
                if (eventCallback != null) {
                    String errorMessage = "Abnormal termination of activity.";

                    eventCallback.onEvent(new Event(18,
                            new AdNetworkErrorInfo.Builder("onListen", VAMPError.USER_CANCEL)
                                    .setErrorMessage(errorMessage)
                                    .build()));
                }
                eventCallback = null;
            }
        }
    };
}
