/*
 * Closes the menu and opens the board URL derived from the thread URL, provided the fragment is
 * attached.
 */
package o;

import androidx.lifecycle.Observer;

public final class ThreadBoardListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadMenuDialog dialog = this.dialog;
        if (dialog.getActivity() != null) {
            ThreadCacheViewModel viewModel = dialog.viewModel;
            // Without a board URL the event is ignored and the menu stays open.
            if (viewModel != null && viewModel.threadUrl != null && dialog.viewModel.threadUrl.getBoardUrl() != null) {
                dialog.dismiss();
                MateApplication.openLink(dialog.getActivity(), null, 0, dialog.viewModel.threadUrl.getBoardUrl());
            }
        }
    }

    public ThreadBoardListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
