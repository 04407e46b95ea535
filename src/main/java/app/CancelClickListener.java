package app;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/** A dialog's cancel button: closes the dialog and keeps nothing. */
final class CancelClickListener implements View.OnClickListener {
    private final DialogFragment dialog;

    CancelClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
