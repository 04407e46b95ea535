/*
 * Opens a yes/no confirmation in BoardMenuDialog's child fragment manager when the remove button
 * is clicked. The dialog carries the request key removeUnnecessaryBoards, which BoardMenuDialog
 * listens for on that same manager before queuing the deletion work.
 */
package o;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import jp.lorvavan.a2chMate.R;

public final class OpenDeleteConfirmListener implements View.OnClickListener {
    private BoardMenuDialog outerFragment;

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.outerFragment;
        String msg = fragment.getString(R.string.confirm_delete);
        DialogFragment dialog = MessageDialog.newChoiceMessage(msg, 0, MessageDialog.Dismissal.YES);
        MateApplication.setRequestKey(dialog, "removeUnnecessaryBoards");
        dialog.show(fragment.getChildFragmentManager(), "confirm");
    }

    public OpenDeleteConfirmListener(BoardMenuDialog dialog) {
        this.outerFragment = dialog;
    }
}
