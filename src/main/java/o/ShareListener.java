package o;

import androidx.lifecycle.Observer;

/**
 * Shares the thread's title and URL as text, then closes the dialog. Without a URL or an attached
 * activity the dialog stays open.
 */
public final class ShareListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadMenuDialog dialog = this.dialog;
        if (dialog.getActivity() != null && dialog.viewModel.threadUrl != null && dialog.viewModel.threadUrl.getUrl() != null) {
            String text = dialog.viewModel.threadTitle != null
                    ? dialog.viewModel.threadTitle + "\n" + dialog.viewModel.threadUrl.getUrl()
                    : dialog.viewModel.threadUrl.getUrl();
            MateApplication.shareText(dialog.getActivity(), text);
            dialog.dismiss();
        }
    }

    public ShareListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
