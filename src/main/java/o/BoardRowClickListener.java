/*
 * Runs one menu action when its row in BoardMenuDialog is clicked. The action gets the dialog's
 * child fragment manager, so anything it shows belongs to that dialog.
 */
package o;

import android.view.View;

final class BoardRowClickListener implements View.OnClickListener {
    private BoardMenuDialog outerFragment;
    private BoardSite.MenuAction entry;

    BoardRowClickListener(BoardMenuDialog dialog, BoardSite.MenuAction entry) {
        this.outerFragment = dialog;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        BoardSite.MenuAction bn = this.entry;
        bn.onSelected(this.outerFragment.getChildFragmentManager());
    }
}
