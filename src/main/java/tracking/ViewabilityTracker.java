/*
 * Fires a list of tracking URLs once, the first time a view is reported viewable. The constructor
 * creates a ViewabilityChecker for the view with the given visibility and duration thresholds and
 * installs a listener on it. On the first viewable event while URLs remain, the listener sends
 * them through RequestSender, clears the list, then stops and drops the checker.
 */
package tracking;

import android.view.View;

import java.util.ArrayList;

public final class ViewabilityTracker
{
    public ViewabilityChecker checker;
    ArrayList urls;
    
    public ViewabilityTracker(final View view, final ArrayList urls, final double visibilityThreshold, final double durationThreshold) {
        if (this.checker != null) {
            if (this.checker != null) {
                this.checker.stop();
            }
            this.checker = null;
        }
        this.urls = urls;
        // Once the view turns viewable, fire the tracking URLs a single time and release the checker
        (this.checker = new ViewabilityChecker(view, visibilityThreshold, durationThreshold)).listener = new ViewabilityChecker.Listener() {
            @Override
            public final void onViewabilityChanged(final boolean viewable) {
                // A change to not viewable is ignored; only a true value can trigger sending.
                if (viewable) {
                    if (3 >= Logger.logLevel) {
                        Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                    }
                    // If the list passed to the constructor was null, nothing is ever sent and the
                    // checker is left running.
                    if (ViewabilityTracker.this.urls != null) {
                        if (3 >= Logger.logLevel) {
                            Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                        }
                        RequestSender.sendRequests(ViewabilityTracker.this.urls);
                        // Clearing the list makes firing one-shot: a later viewable event fails
                        // the null check above.
                        ViewabilityTracker.this.urls = null;
                        if (ViewabilityTracker.this.checker != null) {
                            if (ViewabilityTracker.this.checker != null) {
                                ViewabilityTracker.this.checker.stop();
                            }
                            ViewabilityTracker.this.checker = null;
                        }
                    }
                }
            }
        };
    }
}
