/*
 * Holds the dialog given at construction; each click on any view this listener is attached to
 * closes that dialog, whichever view fired.
 */
package o;

import app.GestureDialogFragment;
import android.view.View;

/**
 * Click listener that only dismisses the given GestureDialogFragment.
 */
public final class DismissClickListener2 implements View.OnClickListener {
    private GestureDialogFragment dialog;

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }

    public DismissClickListener2(GestureDialogFragment dialog) {
        this.dialog = dialog;
    }
}
