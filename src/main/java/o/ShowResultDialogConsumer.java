package o;

import android.app.Dialog;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import androidx.lifecycle.Observer;

public final class ShowResultDialogConsumer implements Observer {
    private PostFragment owner;

    @Override
    public final void onChanged(Object obj) {
        PostFragment fragment = this.owner;
        PostViewModel.WriteResult writingResult = (PostViewModel.WriteResult) obj;
        fragment.posting = false;
        if (writingResult != null) {
            fragment.viewModel11.writeResultEvent.postValue(null);
            String result = writingResult.text;
            CountDownLatch countDownLatch = writingResult.latch;
            Dialog dialog = fragment.dialog;
            if (dialog != null) {
                dialog.dismiss();
                fragment.dialog = null;
            }
            if (fragment.getActivity() != null) {
                PostFragment$37 resultDialog = new PostFragment$37(fragment, fragment.getActivity());
                resultDialog.setTitle(2131886843);
                resultDialog.setButton(-1, resultDialog.getContext().getString(2131886376), new PostFragment$45(fragment));
                resultDialog.setButton(-2, resultDialog.getContext().getString(17039360), null);
                resultDialog.setOnDismissListener(new PostFragment$41(fragment, countDownLatch));
                resultDialog.setMessage2(HtmlText.fromHtmlResolved(result, fragment.viewModel11.urlSetting.current()));
                ((TextView) resultDialog.findViewById(16908299)).setTextIsSelectable(true);
                resultDialog.show();
                fragment.dialog = resultDialog;
            }
        }
    }

    public ShowResultDialogConsumer(PostFragment fragment) {
        this.owner = fragment;
    }
}
