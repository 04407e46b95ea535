package o;

import androidx.lifecycle.Observer;

/**
 * Opens the dialog of the board menu that lists the dialog's board, then closes the dialog. It does
 * nothing when the board is not in the store or no board menu lists it.
 */
public final class MenuClickListener implements Observer {
    private BoardDeleteDialog dialog;

    @Override
    public final void onChanged(Object obj) {
        BoardDeleteDialog boardDeleteDialog = this.dialog;
        BoardSite site = boardDeleteDialog.viewModel.board != null ? BoardGroup.siteOf(boardDeleteDialog.viewModel.board) : null;
        if (site != null) {
            BoardMenuDialog.newInstance(site.id).show(boardDeleteDialog.getParentFragmentManager(), "dialog");
            boardDeleteDialog.dismiss();
        }
    }

    public MenuClickListener(BoardDeleteDialog boardDeleteDialog) {
        this.dialog = boardDeleteDialog;
    }
}
