/*
 * Turns a View click into an indexed callback: each instance keeps a handler and a fixed position
 * from construction and passes both, with the clicked view, on every click.
 */
package app;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    private ItemClickHandler handler;
    private int position;

    public IndexedClickListener(ItemClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        this.handler.onItemClick(this.position, view);
    }

    public interface ItemClickHandler {
        void onItemClick(int position, View view);
    }

}
