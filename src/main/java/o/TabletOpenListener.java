package o;

import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import androidx.lifecycle.Observer;

/**
 * Opens the thread only when the host is a TabletHomeActivity. Otherwise the dialog stays open.
 */
public final class TabletOpenListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadMenuDialog dialog = this.dialog;
        ThreadCacheViewModel viewModel = dialog.viewModel;
        if (viewModel != null && viewModel.mThreadUrl != null && dialog.viewModel.mThreadUrl.getUrl() != null && dialog.getActivity() instanceof TabletHomeActivity) {
            // Bookmark ids that are not positive are passed as -1.
            MateApplication.openThread(dialog.getActivity(), null, 90, dialog.viewModel.mBookmarkId > 0L ? dialog.viewModel.mBookmarkId : -1L, dialog.viewModel.mThreadUrl.getUrl());
            dialog.dismiss();
        }
    }

    public TabletOpenListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
