/*
 * Turns on the ad measurement layer once per process and guards later calls on that on-switch.
 * `activate` takes the application context and sets the shared flag before it wires anything. It
 * then installs a settings observer on the ad manager and registers activity lifecycle tracking.
 * It also hands the context to the UI-mode, device, screen and context holders and starts the
 * session manager. Other code calls `ensureActivated` first, which both enforces that `activate`
 * ran and refreshes the session's last-activity time.
 */
package app;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Handler;

public final class AdActivation {
    /**
     * Single process-wide flag holder read by all three methods.
     */
    private static ActivationState state = new ActivationState();

    /**
     * Throws IllegalStateException until `activate` has run; after that each call only records
     * activity on the session manager.
     */
    public static void ensureActivated() {
        if (state.active) {
            AdSessionManager.getInstance().updateLastActivity();
        } else {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
    }

    public static void activate(Context context) {
        ActivationState state = AdActivation.state;

        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        // A second call with the flag already set does nothing, so repeated activation never
        // registers lifecycle callbacks or starts the session twice.
        if (!state.active) {
            state.active = true;
            AdManager adManager = AdManager.getInstance();
            AdEventDispatcher adServiceImpl = adManager.listener;
            DeviceSettings settings = new DeviceSettings();
            AdPreloader escapeManager = adManager.preloader;
            SettingsObserver utilities = new SettingsObserver(new Handler(), applicationContext, settings, adManager);
            adManager.interstitialAd = utilities;
            ActivityLifecycleTracker lifecycleTracker = ActivityLifecycleTracker.getInstance();
            Context applicationContext2 = applicationContext;
            // Lifecycle callbacks can only be registered on an Application, so other context types
            // skip activity tracking.
            if (applicationContext2 instanceof Application) {
                ((Application) applicationContext2).registerActivityLifecycleCallbacks(lifecycleTracker);
            }
            if (applicationContext != null) {
                DeviceUiMode.uiModeManager = (UiModeManager) applicationContext.getSystemService(Context.UI_MODE_SERVICE);
            }
            DeviceIdentity.init(applicationContext);
            ScreenMetrics.init(applicationContext);
            AppContextRegistry.getInstance().context = applicationContext != null ? applicationContext.getApplicationContext() : null;
            AdSessionManager.getInstance().start(applicationContext);
        }
    }

    public static boolean isActivated() {
        return state.active;
    }
}
