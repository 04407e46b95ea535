package o;

import android.app.Dialog;
import androidx.lifecycle.Observer;

public final class ShowMessageDialogConsumer implements Observer {
    private PostFragment owner;

    @Override
    public final void onChanged(Object obj) {
        PostFragment fragment = this.owner;
        String result = (String) obj;
        if (result != null) {
            fragment.viewModel11.messageEvent.postValue(null);
            Dialog dialog = fragment.dialog;
            if (dialog != null) {
                dialog.dismiss();
                fragment.dialog = null;
            }
            if (fragment.getActivity() != null) {
                MessageDialog messageDialog = new MessageDialog(fragment.getActivity());
                messageDialog.setTitle(2131886491);
                PostFragment$32 createExportConfirmDialogClickListener = new PostFragment$32(fragment);
                messageDialog.setButton(-1, messageDialog.getContext().getString(2131887039), createExportConfirmDialogClickListener);
                messageDialog.setButton(-2, messageDialog.getContext().getString(17039360), null);
                messageDialog.setOnDismissListener(new PostFragment$36(fragment));
                messageDialog.setMessage2(HtmlText.fromHtmlResolved(result, fragment.viewModel11.urlSetting.override != null ? fragment.viewModel11.urlSetting.current() : fragment.viewModel11.urlSetting.fallback()));
                messageDialog.show();
                fragment.dialog = messageDialog;
            }
        }
    }

    public ShowMessageDialogConsumer(PostFragment fragment) {
        this.owner = fragment;
    }
}
