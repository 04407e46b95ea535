/*
 * Shows a finished post result as an error dialog for a PostFragment. Each non-null WriteResult
 * clears the view model's writeResults and dismisses any dialog still open. Then, while the
 * fragment has an activity, it builds a dialog whose dismissal is tied to the result's latch and
 * stores it as the fragment's errorDialog.
 */
package o;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import androidx.lifecycle.Observer;

public final class WriteErrorHandler implements Observer {
    private PostFragment owner;



    public WriteErrorHandler(PostFragment owner) {

        this.owner = owner;



    }

    @Override
    public final void onChanged(Object value) {
        PostFragment owner = this.owner;
        PostViewModel.WriteResult result = (PostViewModel.WriteResult) value;



        {
            // Null values, such as a cleared result, are ignored.
            if (result != null) {
                owner.viewModel.writeResults.setValue(null);

                String message = result.text;
                int errorCode = result.errorCode;

                CountDownLatch latch = result.latch;

                // Only one error dialog stays open: the previous one is dismissed before the new
                // one replaces it.
                Dialog errorDialog = owner.errorDialog;
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    owner.errorDialog = null;
                }

                // Without an attached activity no dialog is built, and the latch is not passed to
                // any dismiss listener.
                if (owner.getActivity() != null) {

                    PostFragment.CountdownUrlDialog dialog =
                            new PostFragment.CountdownUrlDialog(owner, owner.getActivity(), message);
                    String title = "書き込みエラー";

                    // After at least one attempt, the title gets a suffix from a resource string
                    // formatted with the attempt count and 10.
                    if (owner.writeAttempts > 0) {
                        title += "(" + owner.getResources().getString(
                                2131887038, owner.writeAttempts,
                                10) + ")";
                    }
                    dialog.setTitle(title);
                    dialog.addButton(AlertDialog.BUTTON_POSITIVE,
                            dialog.getContext().getString(android.R.string.ok),
                            new PostFragment.ModeSelectClickListener(owner));
                    dialog.addButton(AlertDialog.BUTTON_NEGATIVE,
                            dialog.getContext().getString(android.R.string.cancel),
                            null);
                    dialog.setOnDismissListener(
                            new PostFragment.LatchDismissListener(owner, latch));
                    // The message is HTML resolved against the post URL, so urlInfo must be
                    // non-null here.
                    dialog.setBodyText(HtmlUtils.fromHtmlResolved(message,
                            owner.viewModel.urlInfo.getPostUrl()));
                    TextView messageView = (TextView) dialog
                            .findViewById(android.R.id.message);
                    // Lets the user select and copy the error text.
                    messageView.setTextIsSelectable(true);
                    dialog.show();

                    owner.errorDialog = dialog;
                }
            }
        }

    }


}
