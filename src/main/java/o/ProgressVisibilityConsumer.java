/*
 * Observes progress events and mirrors them on the ProgressBar that
 * StartupFragment.findMainListView returns. A nonzero progress or max shows the bar and sets the
 * fragment's permissionDenied flag, which here marks that a load is in progress; an event with
 * both values zero ends it.
 */
package o;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Drives the loading bar from the ProgressEvent values pushed to this consumer.
 */
public final class ProgressVisibilityConsumer implements androidx.lifecycle.Observer {
    private StartupFragment controller;

    public ProgressVisibilityConsumer(StartupFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(Object obj) {
        StartupFragment startupFragment = this.controller;
        ProgressEvent progressState = (ProgressEvent) obj;
        // If the fragment has no bar yet, the event is dropped.
        android.widget.ProgressBar progressView = startupFragment.findMainListView();
        if (progressView != null) {
            // Example: progress 3 with max 10 shows the bar at 3 of 10; progress 0 with max 0
            // takes the finish branch.
            if (progressState.progress != 0 || progressState.max != 0) {
                startupFragment.permissionDenied = true;
                progressView.setMax(progressState.max);
                progressView.setProgress(progressState.progress);
                progressView.setVisibility(View.VISIBLE);
            } else {
                // Loading finished: fill the bar and fade it out once, then hide it
                if (startupFragment.permissionDenied) {
                    startupFragment.permissionDenied = false;
                    int max = startupFragment.findMainListView().getMax();
                    progressView.setProgress(max);
                    Animation animationSet = new AlphaAnimation(1.0f, 0.0f);
                    animationSet.setDuration(1000);
                    progressView.startAnimation(animationSet);
                }
                startupFragment.findMainListView().setVisibility(View.INVISIBLE);
            }
        }
    }
}
