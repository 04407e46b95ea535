package o;

import androidx.lifecycle.Observer;

public final class BoardOpenObserver  implements  Observer<BoardInfo> {
    private BoardListFragment fragment;

    public BoardOpenObserver(BoardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(BoardInfo boardInfo) {
        BoardListFragment fragment = this.fragment;
        MateApplication.openBoardById(fragment.getActivity(), fragment, boardInfo.bid);
    }
}
