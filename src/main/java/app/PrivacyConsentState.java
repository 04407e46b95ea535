/*
 * Keeps one process-wide record of foreground state and the time the app last came to the
 * foreground. `onForegroundChanged` stores the new state each call. On a switch from background to
 * foreground it stamps the current time. When `propagate` is set, it copies that time into each
 * tracked view's session.
 */
package app;

import java.util.Collections;
import java.util.Date;

public final class PrivacyConsentState implements AppStateMonitor.Listener {
    public AppStateMonitor dataSource;
    public boolean propagate;
    public boolean consentGiven;
    public Date lastConsentDate;

    private LastCheckIn lastCheckIn = new LastCheckIn();
    private static PrivacyConsentState instance = new PrivacyConsentState(new AppStateMonitor());

    @Override
    public final void onForegroundChanged(boolean foreground) {
        Date thisConsentDate;
        // `consentGiven` still holds the previous state here, so only a background-to-foreground
        // switch stamps a time; repeated foreground calls do not.
        if (!consentGiven && foreground) {
            thisConsentDate = new Date();

            // The stamp only moves forward; a clock earlier than the stored date leaves it
            // unchanged.
            if (lastConsentDate == null || thisConsentDate.after(lastConsentDate)) {
                lastConsentDate = thisConsentDate;
                if (propagate) {
                    for (TrackedView t : Collections.unmodifiableCollection(TrackedViewRegistry.getInstance().trackedViews)) {
                        // Each session gets its own clone so one session cannot change the shared
                        // date.
                        t.session.setLastActivityDate(lastConsentDate != null ? (Date)lastConsentDate.clone() : null);
                    }
                }
            }

        }
        consentGiven = foreground;
    }

    public static PrivacyConsentState getInstance() {
        return instance;
    }

    private PrivacyConsentState(AppStateMonitor dataSource) {
        this.dataSource = dataSource;
    }
}
