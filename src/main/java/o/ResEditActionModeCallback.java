/*
 * Text selection action mode for the edit field. It inflates a menu resource and, each time the
 * mode is prepared, shows or hides items according to fragment state. Clicks go to the fragment's
 * handleMenuAction before the base callback.
 */
package o;

import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import jp.lorvavan.a2chMate.activity.ResEditActivity;

final class ResEditActionModeCallback extends ResEditFragment.EditTextCallback {

    private ResEditFragment fragment;

    ResEditActionModeCallback(ResEditFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(2131623955, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The quote item is shown only when the view model holds non-empty quoted text.
        boolean hasQuote = !TextUtils.isEmpty(this.fragment.viewModel11.quotedText);
        MenuItem item = menu.findItem(2131362319);
        // Null checks let the inflated menu lack any of these items.
        if (item != null) {
            item.setVisible(hasQuote);
        }
        // These two items are hidden when the host activity is the dialog variant of
        // ResEditActivity.
        boolean outsideDialog = !(this.fragment.getActivity() instanceof ResEditActivity.Dialog);
        MenuItem item2 = menu.findItem(2131362242);
        if (item2 != null) {
            item2.setVisible(outsideDialog);
        }
        boolean outsideDialog2 = !(this.fragment.getActivity() instanceof ResEditActivity.Dialog);
        MenuItem item3 = menu.findItem(2131362544);
        if (item3 != null) {
            item3.setVisible(outsideDialog2);
        }
        // Exactly one item of this pair is visible, chosen by previewMode.
        boolean notPreview = !this.fragment.previewMode;
        MenuItem item4 = menu.findItem(2131362416);
        if (item4 != null) {
            item4.setVisible(notPreview);
        }
        boolean preview = this.fragment.previewMode;
        MenuItem item5 = menu.findItem(2131362539);
        if (item5 != null) {
            item5.setVisible(preview);
        }
        // The undo item is shown only when the view model can undo.
        boolean undoable = this.fragment.viewModel11.canUndo();
        MenuItem item6 = menu.findItem(2131362263);
        if (item6 != null) {
            item6.setVisible(undoable);
        }
        return super.onPrepareActionMode(actionMode, menu);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Item id 0 is skipped and falls through to the base handling, as does any id that
        // handleMenuAction returns false for.
        if (menuItem.getItemId() != 0 && this.fragment.handleMenuAction(menuItem.getItemId(), menuItem)) {
            return true;
        }
        return super.onActionItemClicked(actionMode, menuItem);
    }
}
