package app;

import android.view.View;

/**
 * The click callback that data binding generates for a binding: each instance forwards its view's
 * clicks to the binding with the id it was created with, and the binding's onItemClick switches
 * on that id.
 */
public final class BindingClickListener implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public BindingClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public final void onClick(View view) {
        listener.onItemClick(sourceId, view);
    }

    public interface Listener {
        void onItemClick(int sourceId, View view);
    }
}
