/*
 * Takes each confirmation request posted on the view model's writeResults off that LiveData. When
 * the fragment has no context it releases the request's latch at once. Otherwise it shows a
 * two-button dialog with the request's text as plain text, hands the latch to the dismiss listener
 * and keeps the dialog as the fragment's progressDialog.
 */
package shared;

import android.content.DialogInterface;

import androidx.lifecycle.Observer;

import o.PostViewModel;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment$36;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment$37;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment$40;

/** Asks the server's confirmation while the post waits; OK (after a 3-second count) sends again. */
public final class ConfirmRequestObserver implements Observer<PostViewModel.WriteResult> {
    private final ResEditFragment fragment;

    public ConfirmRequestObserver(ResEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PostViewModel.WriteResult request) {
        // The null written back below reaches this observer too and is skipped here.
        if (request == null) {
            return;
        }
        // Clearing the value keeps LiveData from handing the same request again to an observer
        // attached later.
        fragment.viewModel.writeResults.setValue(null);
        if (fragment.getContext() == null) {
            // With no context no dialog can appear, so the latch is released here instead of
            // waiting on a dismiss that never comes.
            request.latch.countDown();
            return;
        }
        ResEditFragment$36 dialog = new ResEditFragment$36(fragment, fragment.getContext());
        dialog.setMessage2(jp.lorvavan.utils.NativeUtils.htmlToText(request.text, true));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ResEditFragment$40(fragment));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), null);
        dialog.setOnDismissListener(new ResEditFragment$37(fragment, request.latch));
        fragment.progressDialog = dialog;
        dialog.show();
    }
}
