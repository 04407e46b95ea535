package o;

import android.view.View;

/**
 * Click listener that only dismisses the given SelectionDialog.
 */
public final class DismissClickListener2 implements View.OnClickListener {
    private SelectionDialog dialog;

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }

    public DismissClickListener2(SelectionDialog dialog) {
        this.dialog = dialog;
    }
}
