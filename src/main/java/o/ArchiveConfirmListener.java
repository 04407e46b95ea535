/*
 * Asks the user to confirm archiving the thread when the observed event fires. The dialog carries
 * the request key "confirmArchive", which ThreadMenuDialog answers as a fragment result: on a
 * positive answer it writes the dat archive and removes the thread record.
 */
package o;

import jp.lorvavan.a2chMate.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

public final class ArchiveConfirmListener implements Observer {
    private ThreadMenuDialog fragment;

    @Override
    public final void onChanged(Object value) {
        Fragment fragment = this.fragment;
        // No dialog is shown while the fragment has no activity.
        if (fragment.getActivity() != null) {
            DialogFragment confirmDialog = MessageDialog.newMessageWithLayout(null, fragment.getString(R.string.do_you_want_to_archive_it_), R.layout.thread_menu_archive);
            MateApplication.setRequestKey(confirmDialog, "confirmArchive");
            confirmDialog.show(fragment.getChildFragmentManager(), "dialog");
        }
    }

    public ArchiveConfirmListener(ThreadMenuDialog dialog) {
        super();
        this.fragment = dialog;
    }
}
