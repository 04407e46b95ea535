/*
 * Click listener that closes the dialog and then calls the fragment's submitPost.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.content.DialogInterface;

public final class ResEditFragment$35 implements DialogInterface.OnClickListener {
    private ResEditFragment fragment;

    public ResEditFragment$35(ResEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dismiss runs first, so the dialog and its dismiss handling are finished before the
        // post is started.
        dialog.dismiss();
        this.fragment.submitPost();
    }
}
