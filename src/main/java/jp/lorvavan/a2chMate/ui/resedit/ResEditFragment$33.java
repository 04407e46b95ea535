/*
 * Dismiss listener that drops the fragment's progressDialog reference so the fragment stops
 * pointing at a closed dialog.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.content.DialogInterface;

public final class ResEditFragment$33 implements DialogInterface.OnDismissListener {
    private ResEditFragment fragment;

    public ResEditFragment$33(ResEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.fragment.progressDialog = null;
    }
}
