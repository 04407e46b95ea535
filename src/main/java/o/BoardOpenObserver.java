/*
 * Opens each emitted board by wrapping its bid in a BoardID and passing it, with the fragment and
 * its activity, to MateApplication.openBoardById.
 */
package o;

import androidx.lifecycle.Observer;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class BoardOpenObserver  implements  Observer<BoardRecord> {
    private BoardListFragment fragment;

    public BoardOpenObserver(BoardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(BoardRecord boardInfo) {
        BoardListFragment fragment = this.fragment;
        MateApplication.openBoardById(fragment.getActivity(), fragment, new BBSUrlInfo.BoardID(boardInfo.bid));
    }
}
