/*
 * Takes each error message posted on the view model's errorMessage and shows it as plain text in a
 * dialog with retry and cancel buttons. The dialog is stored as the fragment's progressDialog, and
 * the dismiss listener is handed the fragment.
 */
package shared;

import android.content.DialogInterface;

import androidx.lifecycle.Observer;

import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment$33;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment$34;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment$35;

/** Shows a post's error: retry (after the server's wait, counted down) or close. */
public final class PostEventObserver implements Observer<String> {
    private final ResEditFragment fragment;

    public PostEventObserver(ResEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String message) {
        // When there is no context the message is neither shown nor cleared, so it stays in
        // errorMessage for an observer attached later.
        if (message == null || fragment.getContext() == null) {
            return;
        }
        // Cleared before the dialog is built; the null this delivers back to this observer ends at
        // the check above.
        fragment.viewModel.errorMessage.setValue(null);
        ResEditFragment$34 dialog = new ResEditFragment$34(fragment, fragment.getContext(), message);
        dialog.setMessage2(jp.lorvavan.utils.NativeUtils.htmlToText(message, true));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.getString(jp.lorvavan.a2chMate.R.string.resedit_retry), new ResEditFragment$35(fragment));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), null);
        dialog.setOnDismissListener(new ResEditFragment$33(fragment));
        fragment.progressDialog = dialog;
        dialog.show();
    }
}
