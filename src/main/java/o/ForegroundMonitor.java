/*
 * Tracks whether the app process is in the foreground from activity lifecycle callbacks, and
 * reports changes to a subclass hook and an optional listener. An activity start marks the app as
 * foreground at once, while a stop re-queries the process importance, because another activity may
 * still be visible. start must be called first: until registered is true, changes update the
 * foreground field but notify nobody. start reports the initial state only to notifyForeground,
 * not to the listener.
 */
package o;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    public boolean registered;
    public boolean foreground;
    public ForegroundListener listener;

    /**
     * Reads this process's importance from ActivityManager; subclasses can override
     * isForcedForeground to report foreground regardless.
     */
    private boolean checkForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
        return info.importance == 100 || this.isForcedForeground();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.setForeground(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.setForeground(this.checkForeground());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public final void start() {
        this.registered = true;
        this.foreground = this.checkForeground();
        this.notifyForeground(this.foreground);
    }

    private void setForeground(boolean foreground) {
        // Only real changes get through, so starts of several activities in a row notify once.
        if(this.foreground != foreground) {
            this.foreground = foreground;
            if(this.registered) {
                this.notifyForeground(foreground);
                if(this.listener != null) {
                    this.listener.onForegroundChanged(foreground);
                }
            }
        }

    }

    /**
     * Empty hook for subclasses, called by start and on each change once registered.
     */
    protected void notifyForeground(boolean foreground) {
    }

    protected boolean isForcedForeground() {
        return false;
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }
}
