/*
 * Passes each emitted group's id and category, together with the fragment's activity, to
 * MateApplication.dispatch.
 */
package o;

import androidx.lifecycle.Observer;

public final class BoardCommandObserver  implements Observer<BoardGroup> {
    private BoardListFragment fragment;

    public BoardCommandObserver(BoardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(BoardGroup boardGroup) {
        BoardListFragment fragment = this.fragment;
        MateApplication.dispatch(new Object[]{fragment.getActivity(), 0, boardGroup.id, boardGroup.category}, 41168184, -41168171, 0);
    }
}
