package jp.lorvavan.a2chMate.ui.resedit;

import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

final class ResEditFragment$16 extends ResEditFragment.ResultCallback {
    private ResEditFragment fragment;

    ResEditFragment$16(ResEditFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(2131623955, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem item;
        boolean visible = !TextUtils.isEmpty(this.fragment.viewModel.sourceRes);
        item = menu.findItem(2131362461);
        if(item != null) {
            item.setVisible(visible);
        }

        visible = !this.fragment.isDialogMode();
        item = menu.findItem(2131362340);
        if(item != null) {
            item.setVisible(visible);
        }

        visible = !this.fragment.isDialogMode();
        item = menu.findItem(2131362714);
        if(item != null) {
            item.setVisible(visible);
        }

        visible = !this.fragment.aaMode;
        item = menu.findItem(2131362566);
        if(item != null) {
            item.setVisible(visible);
        }

        visible = this.fragment.aaMode;
        item = menu.findItem(2131362710);
        if(item != null) {
            item.setVisible(visible);
        }

        boolean hasHistory = this.fragment.viewModel.sourceRes != null;
        item = menu.findItem(2131362397);
        if(item != null) {
            item.setVisible(hasHistory);
        }

        return super.onPrepareActionMode(mode, menu);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        if(itemId != 0 && this.fragment.onItemAction(item.getItemId(), item)) {
            return true;
        }

        return super.onActionItemClicked(mode, item);
    }
}
