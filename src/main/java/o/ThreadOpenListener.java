/*
 * Closes the menu and hands the thread URL to MateApplication.openExternalChooser, but only while
 * attached and when a URL is available.
 */
package o;

import androidx.lifecycle.Observer;

public final class ThreadOpenListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        if (dialog.getActivity() != null && dialog.viewModel.threadUrl != null && dialog.viewModel.threadUrl.getUrl() != null) {
            dialog.dismiss();
            MateApplication.openExternalChooser(dialog.getActivity(), 0, dialog.viewModel.threadUrl.getUrl());
        }
    }

    public ThreadOpenListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
