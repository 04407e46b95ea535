package o;

import android.view.View;

public final class SelectClickListener implements View.OnClickListener {
    private ItemSelector state;
    private Runnable action;

    @Override
    public final void onClick(View view) {
        ItemSelector itemSelector = this.state;
        // The index is reset to 0 before the action runs, so the action sees the reset selection.
        itemSelector.selectedIndex = 0;
        this.action.run();
    }

    public SelectClickListener(ItemSelector itemSelector, Runnable runnable) {
        this.state = itemSelector;
        this.action = runnable;
    }
}
