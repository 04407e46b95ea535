/*
 * Keeps a sliding pane layout and one slide listener, and only removes that listener; registering
 * it on the layout and adding this observer to a lifecycle are left to the caller.
 */
package o;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/** Removes the settings menu's pane slide listener when the view it serves is destroyed. */
public final class PaneLifecycleObserver implements DefaultLifecycleObserver {
    private final SlidingPaneLayout layout;
    private final SlidingPaneLayout.PanelSlideListener listener;

    public PaneLifecycleObserver(SlidingPaneLayout layout, SlidingPaneLayout.PanelSlideListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Runs when the owner reaches DESTROYED, so the layout stops calling back into a destroyed
        // view.
        layout.removePanelSlideListener(listener);
    }
}
