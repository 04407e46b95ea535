/*
 * On dismissal, clears the fragment's currentDialog reference, so the fragment no longer holds
 * that dialog as open.
 */
package o;

import android.content.DialogInterface;

final class ClearOnDismissListener implements DialogInterface.OnDismissListener {

    private ResEditFragment fragment;

    ClearOnDismissListener(ResEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.fragment.currentDialog = null;
    }
}
