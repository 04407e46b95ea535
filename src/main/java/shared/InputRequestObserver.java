/*
 * Takes each input request posted on the view model's pendingWrites off that LiveData and clears
 * the fragment's inputResult. With no context it releases the request's latch at once. Otherwise
 * it shows an OK and cancel dialog with the text as plain text, gives the latch to the dismiss
 * listener and keeps the dialog as progressDialog.
 */
package shared;

import android.content.DialogInterface;

import androidx.lifecycle.Observer;

import o.ButtonBarDialog;
import o.PostViewModel;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment$38;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment$39;

/** Shows the server's request for input while the post waits; OK answers yes. */
public final class InputRequestObserver implements Observer<PostViewModel.WriteResult> {
    private final ResEditFragment fragment;

    public InputRequestObserver(ResEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PostViewModel.WriteResult request) {
        if (request == null) {
            return;
        }
        // The nulled value comes back through this observer and stops at the null check; it also
        // keeps a later observer from getting the same request.
        fragment.viewModel.pendingWrites.setValue(null);
        // Reset before every request, the context-less one included, so an earlier request's
        // answer is not left in place.
        fragment.inputResult = false;
        if (fragment.getContext() == null) {
            // No dialog can be shown, so the latch is released here.
            request.latch.countDown();
            return;
        }
        ButtonBarDialog dialog = new ButtonBarDialog(fragment.getContext());
        dialog.setMessage2(jp.lorvavan.utils.NativeUtils.htmlToText(request.text, true));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ResEditFragment$38(fragment));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), null);
        dialog.setOnDismissListener(new ResEditFragment$39(fragment, request.latch));
        fragment.progressDialog = dialog;
        dialog.show();
    }
}
