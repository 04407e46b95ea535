/*
 * Tracks whether the app is in the foreground through activity lifecycle callbacks. Calling
 * checkForeground starts reporting: it sets listening, samples the process importance and passes
 * the result to onForegroundChanged, but not to the listener. After that, onActivityStarted
 * reports a switch to foreground, and onActivityStopped samples importance again and reports only
 * a change. Those two reports go to the overridable onForegroundChanged hook and, if set, to the
 * listener.
 */
package o;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class PrivacyLocationMode implements Application.ActivityLifecycleCallbacks {
    /**
     * Last known state; each new sample is compared with it, so a repeated start or stop reports
     * nothing twice.
     */
    public boolean inForeground;
    /**
     * Until checkForeground sets this, state is still tracked but nothing is reported.
     */
    public boolean listening;
    public RemoteActionCompatParcelizer listener;

    public interface RemoteActionCompatParcelizer {
        void onForegroundStateChanged(boolean foreground);
    }

    public final void checkForeground() {
        this.listening = true;
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        // importance 100 is IMPORTANCE_FOREGROUND
        boolean foreground = runningAppProcessInfo.importance == 100 || isAppVisible();
        this.inForeground = foreground;
        onForegroundChanged(foreground);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    protected void onForegroundChanged(boolean foreground) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        // A start while already in the foreground, such as a second activity starting, reports
        // nothing.
        if (this.inForeground) {
            return;
        }
        this.inForeground = true;
        if (this.listening) {
            onForegroundChanged(true);
            RemoteActionCompatParcelizer remoteActionCompatParcelizer = this.listener;
            if (remoteActionCompatParcelizer != null) {
                remoteActionCompatParcelizer.onForegroundStateChanged(true);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        // A stop does not imply background, since the process may still be foreground, so
        // importance is sampled again and a report is made only if the result differs from
        // inForeground.
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        boolean foreground = runningAppProcessInfo.importance == 100 || isAppVisible();
        if (this.inForeground != foreground) {
            this.inForeground = foreground;
            if (this.listening) {
                onForegroundChanged(foreground);
                RemoteActionCompatParcelizer remoteActionCompatParcelizer = this.listener;
                if (remoteActionCompatParcelizer != null) {
                    remoteActionCompatParcelizer.onForegroundStateChanged(foreground);
                }
            }
        }
    }

    /**
     * Returns false by default, so only process importance decides unless a subclass overrides
     * this.
     */
    protected boolean isAppVisible() {
        return false;
    }
}
