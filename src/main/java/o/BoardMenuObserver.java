/*
 * Opens BoardMenuDialog in the parent fragment manager for the long-clicked group's source id.
 * Groups without a source, or a fragment without an activity, are ignored.
 */
package o;

import androidx.lifecycle.Observer;

public final class BoardMenuObserver  implements  Observer<BoardGroup> {
    private BoardListFragment fragment;

    public BoardMenuObserver(BoardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(BoardGroup boardGroup) {
        BoardListFragment fragment = this.fragment;
        if (fragment.getActivity() != null && boardGroup.source != null) {
                BoardMenuDialog.newInstance(boardGroup.source.id).show(fragment.getParentFragmentManager(), "dialog");
        }
    }
}
