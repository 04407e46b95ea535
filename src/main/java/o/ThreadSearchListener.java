/*
 * Parses the thread title with TitleParser, passes the activity, the thread URL and the parsed
 * name to MateApplication.dispatch, then closes the menu. Without a title or a URL it only shows
 * the error toast, and the menu stays open.
 */
package o;

import android.widget.Toast;
import jp.lorvavan.a2chMate.R;
import androidx.lifecycle.Observer;

public final class ThreadSearchListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadMenuDialog dialog = this.dialog;
        if (dialog.viewModel.threadTitle != null && dialog.viewModel.threadUrl != null) {
            TitleParser parts = new TitleParser();
            parts.parse(dialog.viewModel.threadTitle);
            MateApplication.dispatch(new Object[]{dialog.getActivity(), null, dialog.viewModel.threadUrl, parts.name}, 1429848278, -1429848275,
                    (int) System.currentTimeMillis());
            dialog.dismiss();
        } else {
            ToastHelper.showResToast(dialog.getAppContainer(), R.string.Error, Toast.LENGTH_SHORT);
        }
    }

    public ThreadSearchListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
