package o;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain dialog without a title that shows the given layout (a spinner and a message line while
 * a task runs).
 */
public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int layoutId, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        setCancelable(cancelable);
    }
}
