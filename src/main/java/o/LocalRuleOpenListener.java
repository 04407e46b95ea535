/*
 * Observer that ignores the emitted value and, when the dialog is still attached and its view
 * model has board info, opens the local rule screen for that board and then dismisses the dialog.
 */
package o;

import androidx.lifecycle.Observer;

public final class LocalRuleOpenListener implements Observer {
    private BoardDeleteDialog dialog;

    @Override
    public final void onChanged(Object value) {
        BoardDeleteDialog boardDeleteDialog = dialog;
        if (boardDeleteDialog.getActivity() == null || boardDeleteDialog.viewModel.boardInfo == null) {
            return;
        }
        MateApplication.openLocalRule(boardDeleteDialog.getActivity(), boardDeleteDialog.viewModel.boardInfo);
        boardDeleteDialog.dismiss();
    }

    public LocalRuleOpenListener(BoardDeleteDialog boardDeleteDialog) {
        dialog = boardDeleteDialog;
    }
}
