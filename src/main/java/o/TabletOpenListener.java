/*
 * On TabletHomeActivity, opens the view model's thread URL and closes the menu. On any other
 * activity, or without a URL, nothing happens. The bookmark id is passed only when positive;
 * otherwise -1 is passed.
 */
package o;

import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import androidx.lifecycle.Observer;

public final class TabletOpenListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadMenuDialog dialog = this.dialog;
        ThreadCacheViewModel viewModel = dialog.viewModel;
        if (viewModel != null && viewModel.threadUrl != null && dialog.viewModel.threadUrl.getUrl() != null && dialog.getActivity() instanceof TabletHomeActivity) {
            MateApplication.openThread(dialog.getActivity(), null, 90, dialog.viewModel.bookmarkId > 0L ? dialog.viewModel.bookmarkId : -1L, dialog.viewModel.threadUrl.getUrl());
            dialog.dismiss();
        }
    }

    public TabletOpenListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
