/*
 * Controls which items the text-selection action menu of the reply editor shows. The fragment's
 * state decides: whether a source post exists, whether the fragment is in dialog mode, and whether
 * aaMode is on. onCreateActionMode inflates the menu once. onPrepareActionMode toggles visibility
 * each time the mode is prepared. Clicks go to the fragment's onItemAction first and to the base
 * ResultCallback only if the fragment declines them.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import jp.lorvavan.a2chMate.R;

final class ResEditFragment$16 extends ResEditFragment.ResultCallback {
    private ResEditFragment fragment;

    ResEditFragment$16(ResEditFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.res_edit_action_mode, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem item;
        // TextUtils.isEmpty treats null and "" alike, so an empty sourceRes hides this item. The
        // search item further down only checks for null, so with sourceRes equal to "" the search
        // item still shows.
        boolean visible = !TextUtils.isEmpty(this.fragment.viewModel.sourceRes);
        item = menu.findItem(R.id.menuSync2ch);
        if(item != null) {
            item.setVisible(visible);
        }

        visible = !this.fragment.isDialogMode();
        item = menu.findItem(R.id.post_template);
        if(item != null) {
            item.setVisible(visible);
        }

        visible = !this.fragment.isDialogMode();
        item = menu.findItem(R.id.res_edit_translate);
        if(item != null) {
            item.setVisible(visible);
        }

        // These two items are exact opposites: aaMode true shows res_edit_open_url and hides
        // id_7f0a0306, and false does the reverse.
        visible = !this.fragment.aaMode;
        item = menu.findItem(R.id.id_7f0a0306);
        if(item != null) {
            item.setVisible(visible);
        }

        visible = this.fragment.aaMode;
        item = menu.findItem(R.id.res_edit_open_url);
        if(item != null) {
            item.setVisible(visible);
        }

        boolean hasHistory = this.fragment.viewModel.sourceRes != null;
        item = menu.findItem(R.id.res_edit_search);
        if(item != null) {
            item.setVisible(hasHistory);
        }

        // The base callback still runs after the visibility changes, and its result is what this
        // method returns.
        return super.onPrepareActionMode(mode, menu);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        // An item id of 0 skips onItemAction entirely, and any id the fragment returns false for
        // falls through to the base callback.
        if(itemId != 0 && this.fragment.onItemAction(item.getItemId(), item)) {
            return true;
        }

        return super.onActionItemClicked(mode, item);
    }
}
