package o;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Removes the settings menu's layout change listener when the view it serves is destroyed. */
public final class LayoutLifecycleObserver implements DefaultLifecycleObserver {
    private final View view;
    private final View.OnLayoutChangeListener listener;

    public LayoutLifecycleObserver(View view, View.OnLayoutChangeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        view.removeOnLayoutChangeListener(listener);
    }
}
