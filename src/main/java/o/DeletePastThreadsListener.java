/*
 * When the observed event fires, builds a confirmation that lists the titles of the records
 * currently in the view model's matches, one per line, together with their count. The dialog uses
 * the key "confirmDeletePastThreadsResult". ThreadMenuDialog answers it by calling
 * deletePastThreads and toasting the number deleted.
 */
package o;

import jp.lorvavan.a2chMate.R;

import androidx.fragment.app.DialogFragment;

import java.util.List;
import androidx.lifecycle.Observer;

public final class DeletePastThreadsListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadMenuDialog dialog = this.dialog;
        List<ThreadRecord> records = dialog.viewModel.matches.getValue();
        // Nothing is shown until matches holds a value.
        if (records != null) {
            StringBuilder titles = new StringBuilder();
            for (ThreadRecord record : records) {
                titles.append(record.title);
                titles.append("\n");
            }
            DialogFragment confirmDialog = MessageDialog.newSimpleMessage(dialog.getString(R.string.ConfirmPastPhraseTitlesDelete, Integer.valueOf(records.size()), titles));
            MateApplication.setRequestKey(confirmDialog, "confirmDeletePastThreadsResult");
            confirmDialog.show(dialog.getChildFragmentManager(), "confirm");
        }
    }

    public DeletePastThreadsListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
