/*
 * Drives an Open Measurement session for an ad shown in a WebView. registerAdView checks that the
 * SDK is active and that the view is a WebView before it creates a web-view session.
 * sendWebViewEvent forwards loaded and impression events to the inherited ad-events tracker, and
 * runScript injects the stored OM SDK script into ad HTML. Events sent while the tracker is null
 * are dropped, and SDK exceptions are caught rather than thrown to callers.
 */
package o;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public final class WebAdSession extends OMSdkState {
    public final void sendWebViewEvent(OmSessionTypes.EventType eventType) {
        try {
            // Only loaded and impression are sent; any other event type returns without sending or
            // logging.
            switch (eventType) {
                case loaded: {
                    AdEventsTracker adEvents = this.adEvents;
                    if (adEvents == null) {
                        return;
                    }
                    adEvents.loaded();
                    break;
                }
                case impression: {
                    AdEventsTracker adEvents = this.adEvents;
                    if (adEvents == null) {
                        return;
                    }
                    adEvents.impression();
                    break;
                }
                default:
                    return;
            }
            // The stack frame is formatted only when the log level is 3 or lower.
            if (3 >= DebugLog.logLevel) {
                DebugLog.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException unused) {
            // The failure is passed to createIllegalArgument and not rethrown, so the caller sees
            // a normal return.
            createIllegalArgument("webViewEvent is not sending");
        }
    }

    public final String runScript(String str) {
        try {
            return OmScriptInjector.injectIntoHtml(this.omsdkScript, str);
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException unused) {
            // Returns null instead of throwing when injection fails, so callers get either the
            // injected HTML or null.
            return null;
        }
    }

    @Override // o.OMSdkState
    public final IllegalArgumentException createIllegalArgument(String str) {
        return super.createIllegalArgument(str);
    }

    @Override // o.OMSdkState
    public final boolean registerAdView(View view) {
        // An inactive SDK gives false before any session is created.
        if (!OmSdkActivation.isActive()) {
            createIllegalArgument("OM SDK is not Activated.");
            return false;
        } else if (view instanceof WebView) {
            createSession(OmSessionTypes.DisplayType.webViewDisplay, (WebView) view);
            if (3 >= DebugLog.logLevel) {
                DebugLog.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
            // The base registration runs only after the web-view session has been created.
            return super.registerAdView(view);
        } else {
            // Any view that is not a WebView is refused with false; the level-6 check only gates
            // the log.
            if (6 >= DebugLog.logLevel) {
                DebugLog.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
            return false;
        }
    }

    public WebAdSession(Context context) {
        super(context);
    }
}
