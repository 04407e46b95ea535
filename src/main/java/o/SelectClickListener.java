/*
 * On click, resets the dialog fragment's selectedIndex to 0 before running the supplied action, so
 * the action sees index 0.
 */
package o;

import app.GestureDialogFragment;
import android.view.View;

public final class SelectClickListener implements View.OnClickListener {
    private GestureDialogFragment state;
    private Runnable action;

    @Override
    public final void onClick(View view) {
        GestureDialogFragment itemSelector = this.state;
        itemSelector.selectedIndex = 0;
        this.action.run();
    }

    public SelectClickListener(GestureDialogFragment itemSelector, Runnable runnable) {
        this.state = itemSelector;
        this.action = runnable;
    }
}
