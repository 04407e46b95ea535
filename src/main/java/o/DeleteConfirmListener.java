/*
 * Observer that, on any change, opens the board-delete menu list titled with the delete string,
 * passing a MenuItemClickListener bound to the same fragment so menu picks are handled there.
 */
package o;

import android.view.View;
import androidx.lifecycle.Observer;
import jp.lorvavan.a2chMate.R;

public final class DeleteConfirmListener implements Observer {
    private BoardDeleteDialog fragment;

    public DeleteConfirmListener(BoardDeleteDialog fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object arg) {
        BoardDeleteDialog fragment = this.fragment;
        View view = (View) arg;
        MenuItemClickListener callback = new MenuItemClickListener(fragment);
        MenuListDialog.showMenuDialog(fragment.getActivity(), R.string.menu_delete, R.menu.board_delete, callback);
    }
}
