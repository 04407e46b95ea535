/*
 * Drives an OM SDK session for a native video ad: registerAdView creates the session and its
 * media-events object, sendMediaEvent and sendUserInteraction publish playback events to the
 * session's web view through OmBridge, and createIllegalArgument pings each verification entry's
 * not-executed URL before delegating to the superclass. adSession and adEvents come from the
 * superclass, while mediaEvents is set here, so registerAdView must run first; until then events
 * other than impression and finish return without effect. sendMediaEvent also requires enabled,
 * which starts false, and the finish event clears adSession so later events are ignored.
 */
package o;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;

import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;

import o.any;
import o.reverse;

import org.json.JSONObject;

public final class OmMediaEvents extends any {
    /**
     * Supplies omData.verificationEntries; registerAdView dereferences it without a null check,
     * while createIllegalArgument tolerates nulls at each level.
     */
    private AdConfig config;
    public boolean enabled;
    /**
     * Also stored on the session's statePublisher, which is what blocks a second creation for the
     * same session.
     */
    public MraidResizeCommand mediaEvents;

    @Override
    public final IllegalArgumentException createIllegalArgument(String str) {
        // With no config, omData or entry list, no URLs are pinged, but the message still reaches
        // the superclass.
        if (!(this.config == null || this.config.omData == null || this.config.omData.verificationEntries == null)) {
            Iterator it = this.config.omData.verificationEntries.iterator();
            while (it.hasNext()) {
                VerificationEntry verificationEntry = (VerificationEntry) it.next();
                if (verificationEntry.parameters != null) {
                    if (verificationEntry.parameters.get("verificationNotExecuted") != null) {
                        // The parameter value must be a URL; another type throws
                        // ClassCastException, which no method here catches.
                        URL url = (URL) verificationEntry.parameters.get("verificationNotExecuted");
                        if (url == null) {
                            // Logs the caller's stack frame only when the configured log level is
                            // 5 or lower; the same pattern with 3 follows successful steps.
                            if (5 >= Logger.logLevel) {
                                Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                            }
                        } else {
                            AsyncTask verificationUrlTask = new VerificationUrlTask(url.toString(), new UrlLoadCallback(url));
                            String[] strArr = new String[0];
                            try {
                                // Each ping runs on AsyncTask's shared thread pool, so this method
                                // returns before any request finishes.
                                verificationUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);
                            } catch (RejectedExecutionException e) {
                                // If the executor rejects the task, that ping is dropped and the
                                // loop carries on with the next entry.
                                e.getMessage();
                                if (5 >= Logger.logLevel) {
                                    Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                                }
                            }
                        }
                    }
                }
            }
            return super.createIllegalArgument(str);
        }
        return super.createIllegalArgument(str);
    }

    @Override
    public final boolean registerAdView(View view) {
        // Without activation it reports the error and returns false, skipping the superclass
        // registration.
        if (!ExpandProperty.isActivated()) {
            createIllegalArgument("OM SDK is not Activated.");
            return false;
        }
        // Needs config and config.omData to be non-null; a null here throws before any session
        // exists.
        addVerificationScripts(this.config.omData.verificationEntries);
        // Creates this.adSession for native video; if that leaves it null, media events are never
        // created and later events are ignored.
        createSession(OmTypes.SessionType.nativeVideo, null);
        if (this.adSession != null) {
            try {
                MeasurementSessionImpl sessionImpl = (MeasurementSessionImpl) this.adSession;
                // Each check here throws into the catch: the session must let native code own
                // media events, must be neither started nor finished, and must not already have a
                // media-events object.
                if (sessionImpl == null) {
                    throw new IllegalArgumentException("AdSession is null");
                } else if (EventOwner.NATIVE != sessionImpl.configuration.mediaEventsOwner) {
                    throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
                } else if (sessionImpl.started) {
                    throw new IllegalStateException("AdSession is started");
                } else if (sessionImpl.finished) {
                    throw new IllegalStateException("AdSession is finished");
                } else if (sessionImpl.statePublisher.mediaEvents != null) {
                    throw new IllegalStateException("MediaEvents already exists for AdSession");
                } else {
                    // The same object goes on the session and on this instance, so the check above
                    // rejects a second registerAdView on this session.
                    MraidResizeCommand mraidResizeCommand = new MraidResizeCommand(sessionImpl);
                    sessionImpl.statePublisher.mediaEvents = mraidResizeCommand;
                    this.mediaEvents = mraidResizeCommand;
                    if (3 >= Logger.logLevel) {
                        Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                    }
                }
            } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
                // Failure is only reported; registration still falls through to the superclass,
                // whose result is returned.
                createIllegalArgument("mediaEvents is not Published");
            }
        }
        if (3 >= Logger.logLevel) {
            Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }
        return super.registerAdView(view);
    }

    public OmMediaEvents(Context context, AdConfig config) {
        super(context);
        this.config = config;
        // Starts disabled; sendMediaEvent does nothing until a caller sets enabled to true.
        this.enabled = false;
    }

    public final void sendMediaEvent(OmTypes.MediaEvent event, reverse video) {
        // Both guards fail silently, with no report through createIllegalArgument.
        if (this.enabled && this.adSession != null) {
            try {
                float f;
                switch (event) {
                    case impression:
                        // Impression goes through adEvents instead of mediaEvents, so it works
                        // even when media-events creation failed.
                        if (this.adEvents == null) {
                            return;
                        }
                        this.adEvents.impressionOccurred();
                        break;
                    case start:
                        if (this.mediaEvents != null && video != null) {
                            // Player volume is only 1 or 0 here, from the video's sound flag; the
                            // device volume is sent separately.
                            if (video.soundOn) {
                                f = 1.0f;
                            } else {
                                f = 0.0f;
                            }
                            MraidResizeCommand mraidResizeCommand = this.mediaEvents;
                            float duration = video.getDuration();
                            // Example: a zero or negative duration throws, the catch reports
                            // "mediaEvent is not sending", and no start event is published.
                            if (duration <= 0.0f) {
                                throw new IllegalArgumentException("Invalid Media duration");
                            }
                            // Runs before publishing; any IllegalArgumentException,
                            // IllegalStateException or NullPointerException it raises skips the
                            // publish and goes to the catch.
                            WebResourceService.checkSessionState(mraidResizeCommand.session);
                            JSONObject json = new JSONObject();
                            OmJson.put(json, "duration", Float.valueOf(duration));
                            OmJson.put(json, "mediaPlayerVolume", Float.valueOf(f));
                            OmJson.put(json, "deviceVolume", Float.valueOf(VolumeObserver.getInstance().deviceVolume));
                            OmBridge.getInstance().publishMediaEvent((WebView) mraidResizeCommand.session.statePublisher.webViewRef.get(), "start", json);
                            break;
                        }
                        // A missing video or mediaEvents ends the call without publishing or
                        // logging.
                        return;
                    case firstQuartile:
                        // From here on, each playback event returns early when mediaEvents is
                        // null, otherwise checks the session and publishes the named event with no
                        // payload.
                        if (this.mediaEvents == null) {
                            return;
                        }
                        MraidResizeCommand mediaEvents = this.mediaEvents;
                        WebResourceService.checkSessionState(mediaEvents.session);
                        OmBridge.getInstance().publishMediaEvent((WebView) mediaEvents.session.statePublisher.webViewRef.get(), "firstQuartile", null);
                        break;
                    case midpoint:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        MraidResizeCommand mediaEvents2 = this.mediaEvents;
                        WebResourceService.checkSessionState(mediaEvents2.session);
                        OmBridge.getInstance().publishMediaEvent((WebView) mediaEvents2.session.statePublisher.webViewRef.get(), "midpoint", null);
                        break;
                    case thirdQuartile:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        MraidResizeCommand mediaEvents3 = this.mediaEvents;
                        WebResourceService.checkSessionState(mediaEvents3.session);
                        OmBridge.getInstance().publishMediaEvent((WebView) mediaEvents3.session.statePublisher.webViewRef.get(), "thirdQuartile", null);
                        break;
                    case complete:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        MraidResizeCommand mediaEvents4 = this.mediaEvents;
                        WebResourceService.checkSessionState(mediaEvents4.session);
                        OmBridge.getInstance().publishMediaEvent((WebView) mediaEvents4.session.statePublisher.webViewRef.get(), "complete", null);
                        break;
                    case pause:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        MraidResizeCommand mediaEvents5 = this.mediaEvents;
                        WebResourceService.checkSessionState(mediaEvents5.session);
                        OmBridge.getInstance().publishMediaEvent((WebView) mediaEvents5.session.statePublisher.webViewRef.get(), "pause", null);
                        break;
                    case resume:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        MraidResizeCommand mediaEvents6 = this.mediaEvents;
                        WebResourceService.checkSessionState(mediaEvents6.session);
                        OmBridge.getInstance().publishMediaEvent((WebView) mediaEvents6.session.statePublisher.webViewRef.get(), "resume", null);
                        break;
                    case bufferStart:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        MraidResizeCommand mediaEvents7 = this.mediaEvents;
                        WebResourceService.checkSessionState(mediaEvents7.session);
                        OmBridge.getInstance().publishMediaEvent((WebView) mediaEvents7.session.statePublisher.webViewRef.get(), "bufferStart", null);
                        break;
                    case bufferEnd:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        MraidResizeCommand mediaEvents8 = this.mediaEvents;
                        WebResourceService.checkSessionState(mediaEvents8.session);
                        // bufferEnd is published under the event name bufferFinish.
                        OmBridge.getInstance().publishMediaEvent((WebView) mediaEvents8.session.statePublisher.webViewRef.get(), "bufferFinish", null);
                        break;
                    case volumeChangeOn:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        // Volume changes send only the player levels 1 and 0, through the
                        // media-events object's own volumeChange.
                        this.mediaEvents.volumeChange(1.0f);
                        break;
                    case volumeChangeOff:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        this.mediaEvents.volumeChange(0.0f);
                        break;
                    case skipped:
                        if (this.mediaEvents == null) {
                            return;
                        }
                        MraidResizeCommand mediaEvents9 = this.mediaEvents;
                        WebResourceService.checkSessionState(mediaEvents9.session);
                        OmBridge.getInstance().publishMediaEvent((WebView) mediaEvents9.session.statePublisher.webViewRef.get(), "skipped", null);
                        break;
                    case finish:
                        if (this.adSession != null) {
                            // Finishing and then nulling adSession makes every later
                            // sendMediaEvent call a no-op through the guard at the top.
                            this.adSession.finish();
                            this.adSession = null;
                            break;
                        }
                        break;
                    default:
                        return;
                }
                // Reached only by cases that break, not those that return early.
                if (3 >= Logger.logLevel) {
                    Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                }
            } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
                createIllegalArgument("mediaEvent is not sending");
            }
        }
    }

    public final void sendUserInteraction(MraidOpenCommand interactionType) {
        try {
            // Unlike sendMediaEvent, this does not check enabled or adSession; only mediaEvents
            // must be set.
            if (this.mediaEvents != null) {
                // A null type throws into the catch, which reports it instead of propagating.
                if (interactionType == null) {
                    throw new IllegalArgumentException("InteractionType is null");
                }
                MraidResizeCommand mraidResizeCommand = this.mediaEvents;
                WebResourceService.checkSessionState(mraidResizeCommand.session);
                JSONObject json = new JSONObject();
                OmJson.put(json, "interactionType", interactionType);
                OmBridge.getInstance().publishMediaEvent((WebView) mraidResizeCommand.session.statePublisher.webViewRef.get(), "adUserInteraction", json);
                if (3 >= Logger.logLevel) {
                    Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
            // All three exception types are reported through createIllegalArgument, which also
            // pings any not-executed verification URLs.
            createIllegalArgument("mediaEvents is not sending adUserInteraction");
        }
    }
}
