/*
 * FrameLayout that ContentDialog wraps around its content view; it keeps a reference to that
 * dialog and lays out like a plain FrameLayout.
 */
package o;

import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;

final class DialogFrameLayout extends FrameLayout {

    private DialogHelper.ContentDialog owner;

    DialogFrameLayout(DialogHelper.ContentDialog dlg, Context context) {
        super(context);
        owner = dlg;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Point size = owner.size;
    }
}
