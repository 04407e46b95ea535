package o;

import android.view.View;

final class BoardRowClickListener implements View.OnClickListener {
    private BoardMenuDialog outerFragment;
    private BbsMenu.Entry entry;

    BoardRowClickListener(BoardMenuDialog dialog, BbsMenu.Entry entry) {
        this.outerFragment = dialog;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        BbsMenu.Entry bn = this.entry;
        // Opens the entry through this dialog's child fragment manager, so anything it shows
        // belongs to the dialog.
        bn.open(this.outerFragment.getChildFragmentManager());
    }
}
