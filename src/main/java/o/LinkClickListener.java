/*
 * Handles a click on a link. It fires the action's click trackers and post-click trackers through
 * TrackingUrls and logs a stack frame when the debug level allows. It then notifies the optional
 * tracker and opens action.url in a new task with a VIEW intent.
 */
package o;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    private LinkAction action;
    private ClickTracker tracker;

    LinkClickListener(LinkAction linkAction, ClickTracker clickTracker) {
        this.action = linkAction;
        this.tracker = clickTracker;
    }

    @Override
    public final void onClick(View view) {
        TrackingUrls.fire(this.action.clickTrackers);
        TrackingUrls.fireAll(this.action.postClickTrackers, true);
        Uri uri = Uri.parse(this.action.url);
        if (3 >= DebugLog.level) {
            DebugLog.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tracker is notified before startActivity, so it counts a click even when no app can
        // open the url. ActivityNotFoundException is swallowed, leaving only the tracker calls in
        // effect.
        try {
            if (this.tracker != null) {
                this.tracker.notifyClicked();
            }
            if (3 >= DebugLog.level) {
                DebugLog.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException unused) {
        }
    }
}
