/*
 * An observer that, each time its observed value changes, opens the NG word editor for its
 * ThreadMenuDialog's thread title, with type THREAD and the dialog's board id.
 */
package o;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

public final class DialogOpener implements Observer {
    private ThreadMenuDialog fragment;

    public DialogOpener(ThreadMenuDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object o) {
        ThreadMenuDialog fragment = this.fragment;
        View view = (View) o;
        // Nothing opens while the dialog is detached or no board is known.
        if (fragment.getActivity() != null && fragment.viewModel.boardId != null) {
            FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
            NgWordEditorDialog.showOrCreate(fragment.getActivity(), manager, fragment.viewModel.threadTitle, NgType.THREAD, fragment.viewModel.boardId);
        }
    }
}
