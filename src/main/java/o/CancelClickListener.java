/*
 * Dialog button handler that closes the dialog and then calls submit on the fragment, so the
 * submission runs after the dialog is gone.
 */
package o;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    private ResEditFragment fragment;

    CancelClickListener(ResEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.fragment.submit();
    }
}
