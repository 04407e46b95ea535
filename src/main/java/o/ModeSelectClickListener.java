/*
 * Dialog button handler that stores choice 1 in the fragment's dialogChoice field and then
 * dismisses the dialog.
 */
package o;

import android.content.DialogInterface;

final class ModeSelectClickListener implements DialogInterface.OnClickListener {

    private ResEditFragment fragment;

    ModeSelectClickListener(ResEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.dialogChoice = 1;
        dialogInterface.dismiss();
    }
}
