/*
 * Dialog button handler that sets the fragment's confirmed flag to true before dismissing, so
 * dismiss listeners already see the flag set.
 */
package o;

import android.content.DialogInterface;

final class EnableClickListener implements DialogInterface.OnClickListener {

    private ResEditFragment fragment;

    EnableClickListener(ResEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.confirmed = true;
        dialogInterface.dismiss();
    }
}
