/*
 * Observer that reacts to a change by asking the user to confirm deleting a board. It puts the
 * board title from the fragment's view model into the confirmation text, tags the message dialog
 * with the request key "confirmDeleteBoard" and shows it as a child of the fragment.
 */
package o;

import android.view.View;
import androidx.lifecycle.Observer;
import androidx.fragment.app.DialogFragment;
import jp.lorvavan.a2chMate.R;

public final class BoardDeleteListener implements Observer {
    private BoardDeleteDialog fragment;

    public BoardDeleteListener(BoardDeleteDialog fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object arg) {
        BoardDeleteDialog fragment = this.fragment;
        View view = (View) arg;
        // The dialog is skipped when the fragment has no activity, since getString needs an
        // attached fragment.
        if(fragment.getActivity() != null) {
            // The message text includes the board title from the view model.
            DialogFragment dialog = MessageDialog.newMessageWithLayout(null, fragment.getString(R.string.confirm_delete_fmt, new Object[]{fragment.viewModel.title}), R.layout.layout_message_dialog_choice);
            MateApplication.setRequestKey(dialog, "confirmDeleteBoard");
            dialog.show(fragment.getChildFragmentManager(), null);
        }
    }
}
