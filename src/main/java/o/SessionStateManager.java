/*
 * Lazily created singleton that reacts to changes in device volume and in app foreground state. A
 * volume change is stored and then pushed, by a script call, to the web view of each tracked
 * session, tagged with that session's id. A foreground change is forwarded to StateDispatcher.
 */
package o;

import app.VendorList;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

public final class SessionStateManager implements ForegroundMonitor.ForegroundListener, VolumeListener {
    private static SessionStateManager instance = null;
    private SessionRegistry registry;
    public float volume = 0.0F;
    public SessionObserver observer;
    public final VendorList vendorList;
    public final ConsentStatus consentStatus;

    @Override
    public final void setVolume(float volume) {
        this.volume = volume;
        // The registry is fetched on first use and kept for later calls.
        if(this.registry == null) {
            this.registry = SessionRegistry.getInstance();
        }

        Iterator iterator = Collections.unmodifiableCollection(this.registry.trackedViews).iterator();

        while(iterator.hasNext()) {
            AdSession session = (AdSession)iterator.next();
            WebViewBridge bridge = session.bridge;
            ScriptInvoker invoker = ScriptInvoker.getInstance();
            WebView webView = bridge.webViewRef.get();
            String sessionId = bridge.sessionId;
            // Each session gets the same new volume; with no tracked sessions, only the stored
            // field changes.
            invoker.callMethod(webView, "setDeviceVolume", volume, sessionId);
        }

    }

    @Override
    public final void onForegroundChanged(boolean foreground) {
        // The general state change is signaled before the specific foreground or background event.
        StateDispatcher.onStateChanged();
        if(foreground) {
            StateDispatcher.onForeground();
        } else {
            StateDispatcher.onBackground();
        }

    }

    public static SessionStateManager getInstance() {
        // Created on the first call with a new VendorList and ConsentStatus; later calls return
        // the same instance.
        if(instance == null) {
            ConsentStatus status = new ConsentStatus();
            instance = new SessionStateManager(new VendorList(), status);
        }

        return instance;
    }

    private SessionStateManager(VendorList vendorList, ConsentStatus consentStatus) {
        this.vendorList = vendorList;
        this.consentStatus = consentStatus;
    }
}
