package o;

import android.view.View;
import androidx.lifecycle.Observer;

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
        // Opens a menu dialog on the fragment's activity, with MenuItemClickListener handling the
        // choice for this fragment.
        MenuListDialog.showMenuDialog(fragment.getActivity(), 2131886421, 2131623938, callback);
    }
}
