/*
 * Opens a board-confirmation dialog for deleting the thread, built from the title, board id and
 * thread time in the view model, under the request key "confirmDeleteThread".
 */
package o;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

public final class DeleteThreadListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        // The dialog is skipped unless the fragment is attached and both the title and the board
        // id are known.
        if (dialog.getActivity() != null && dialog.viewModel.boardId != null && dialog.viewModel.threadTitle != null && dialog.getContext() != null) {
            DialogFragment confirmDialog = ConfirmBoardDialog.newInstance(dialog.getContext(), dialog.viewModel.threadTitle, dialog.viewModel.boardId, dialog.viewModel.threadTime);
            MateApplication.setRequestKey(confirmDialog, "confirmDeleteThread");
            confirmDialog.show(dialog.getChildFragmentManager(), "dialog");
        }
    }

    public DeleteThreadListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
