/*
 * Receives activity start and stop events and lets callbacks learn an activity's ViewableState.
 */
package o;

import android.app.Activity;

public interface ActivityLifecycleTracker {

    public interface Callback {
        void onViewable(Activity activity, ViewableState state);
    }

    void addCallback(Callback callback);

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
