package o;

import android.view.View;
import android.webkit.WebView;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Monitors app visibility and passes foreground and background changes on to the
 * registered web views. Kept as a single shared instance.
 */
public final class AppVisibilityMonitor extends AppStateObserver {

    private AppVisibilityMonitor() {
    }

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static AppVisibilityMonitor instance = new AppVisibilityMonitor();

    public static AppVisibilityMonitor getInstance() {
        return instance;
    }

    /**
     * Allows for an estimate to be made of whether the current app is on screen at the moment
     * or not.
     *
     * @return Whether any registered view has window focus.
     */
    @Override
    public final boolean isAppVisible() {
        return hasVisibleViewsAvailable();
    }

    /**
     * Notifies any registered {@link TrackedSession}'s of a change in visibility.
     *
     * @param isForeground Whether the app is in the foreground.
     */
    @Override
    public final void onForegroundChanged(boolean isForeground) {
        notifyListeners(isForeground);
    }

    private void notifyListeners(boolean isForeground) {
        Collection listeners = SessionRegistry.getInstance().listeners;

        // The unmodifiable wrapper keeps this loop from changing the registry's collection.
        for (Iterator iterator = Collections.unmodifiableCollection(listeners).iterator(); iterator.hasNext(); ) {
            TrackedSession session = (TrackedSession) iterator.next();
            WebViewHolder holder = session.webViewHolder;
            // Web views are held by reference; sessions whose view has been cleared are skipped.
            if (holder.webViewRef.get() != null) {
                // The page's setState function receives exactly one of these two strings.
                String state = isForeground ? "foregrounded" : "backgrounded";
                ScriptBridge.getInstance().callFunction((WebView) holder.webViewRef.get(), "setState", state);
            }
        }

    }

    private boolean hasVisibleViewsAvailable() {
        Collection activeListeners = SessionRegistry.getInstance().activeListeners;
        Iterator iterator = Collections.unmodifiableCollection(activeListeners).iterator();

        while (iterator.hasNext()) {
            TrackedSession session = (TrackedSession) iterator.next();
            View view = (View) session.viewRef.get();
            // Returns on the first focused view; a cleared view or one without window focus counts
            // as not visible.
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }

        // Also the result when no session is registered.
        return false;
    }
}
