/*
 * Menu click handler that sets the dialog view model's deleting flag, starts a DeleteBoardsThread
 * for it, and consumes the click.
 */
package o;

import android.view.MenuItem;

final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    private BoardDeleteDialog dialog;

    MenuItemClickListener(BoardDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        BoardViewModel vm = this.dialog.viewModel;
        vm.deleting.setValue(Boolean.TRUE);
        new DeleteBoardsThread(vm).start();
        return true;
    }
}
