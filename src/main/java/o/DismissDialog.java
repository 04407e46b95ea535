package o;

import android.content.Context;

/**
 * A content dialog that the user can or cannot dismiss by back key or touch outside, optionally
 * showing a layout.
 */
public class DismissDialog extends DialogHelper.ContentDialog {

    public DismissDialog(Context context, boolean cancelable) {
        super(context, 0);
        setCancelable(cancelable);
    }

    public DismissDialog(Context context, int layoutId, boolean cancelable) {
        this(context, cancelable);
        setContentView(layoutId);
    }
}
