/*
 * Click listener that stores 1 in fragment.confirmResult and then closes the dialog.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.content.DialogInterface;

public final class ResEditFragment$40 implements DialogInterface.OnClickListener {
    private ResEditFragment fragment;

    public ResEditFragment$40(ResEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The value is written before dismiss, so anything reacting to the dismissal sees the
        // choice already made.
        this.fragment.confirmResult = 1;
        dialog.dismiss();
    }
}
