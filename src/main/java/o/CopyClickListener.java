/*
 * Observer that, on any emitted view, copies the dialog view model's title and board URL to the
 * clipboard as two lines and then dismisses the dialog.
 */
package o;

import android.view.View;
import androidx.lifecycle.Observer;

public final class CopyClickListener implements Observer {
    private BoardDeleteDialog dialog;

    @Override
    public final void onChanged(Object value) {
        BoardDeleteDialog boardDeleteDialog = this.dialog;
        View view = (View) value;
        // Without board info there is no URL to copy, so the event is ignored and the dialog stays
        // open.
        if (boardDeleteDialog.viewModel.boardInfo != null) {
            String text = boardDeleteDialog.viewModel.title + "\n" + boardDeleteDialog.viewModel.boardInfo.getBoardUrl();
            ClipboardHelper.copyText(boardDeleteDialog.getActivity(), text, false);
            boardDeleteDialog.dismiss();
        }
    }

    public CopyClickListener(BoardDeleteDialog boardDeleteDialog) {
        this.dialog = boardDeleteDialog;
    }

}
