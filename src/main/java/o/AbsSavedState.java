/*
 * A one-shot hook tied to a view's drawing. register attaches the object both as a pre-draw
 * listener and as an attach-state listener. The first pre-draw removes both listeners and then
 * runs the action, while detaching from the window removes them without running it. The stored
 * observer is refreshed on attach because a view's ViewTreeObserver can be replaced.
 */
package o;

import android.view.View;
import android.view.ViewTreeObserver;

public final class AbsSavedState implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    private final View view;
    private final Runnable action;
    private ViewTreeObserver observer;

    private AbsSavedState(View view, Runnable action) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    // runs the action once, right before the next draw of the view
    public static AbsSavedState register(View view, Runnable action) {
        if (view == null) {
            throw new NullPointerException("view == null");
        }
        AbsSavedState postPendingState = new AbsSavedState(view, action);
        view.getViewTreeObserver().addOnPreDrawListener(postPendingState);
        view.addOnAttachStateChangeListener(postPendingState);
        return postPendingState;
    }

    @Override
    public boolean onPreDraw() {
        unregister();
        action.run();
        // Returning true lets the pending draw go ahead.
        return true;
    }

    private void unregister() {
        // An observer that is no longer alive cannot be used, so removal goes through the view's
        // current one.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        observer = v.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        unregister();
    }
}
