/*
 * Forwards View long clicks to a no-argument handler, whose boolean result goes back to Android to
 * say whether the long click was consumed.
 */
package app;

import android.view.View;

public final class LongClickDelegate implements View.OnLongClickListener {
    private LongClickHandler callback;
    private int mode;

    public LongClickDelegate(LongClickHandler handler) {
        this.callback = handler;
        this.mode = 1;
    }

    @Override  // android.view.View$OnLongClickListener
    public final boolean onLongClick(View view) {
        return this.callback.handleLongClick();
    }

    public interface LongClickHandler {
        boolean handleLongClick();
    }

}
