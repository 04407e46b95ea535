/*
 * Click listener that records true in fragment.inputResult and then closes the dialog.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.content.DialogInterface;

public final class ResEditFragment$38 implements DialogInterface.OnClickListener {
    private ResEditFragment fragment;

    public ResEditFragment$38(ResEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is set before dismissing, so code run on dismissal already finds the answer
        // recorded.
        this.fragment.inputResult = true;
        dialog.dismiss();
    }
}
