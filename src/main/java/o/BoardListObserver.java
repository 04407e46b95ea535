package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * Redraws the thread list's title when the shown board's row changes: its title
 * (AppEvents.BOARD_CHANGED), its rating (BOARD_RATED) or its removal (BOARD_DELETED). Other
 * boards' events are ignored.
 */
public final class BoardListObserver implements EventListener<BBSUrlInfo.BoardID> {
    private final ThreadListFragment fragment;

    public BoardListObserver(ThreadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(BBSUrlInfo.BoardID boardId) {
        BBSUrlInfo board = fragment.board;
        if (board != null && boardId != null && boardId.equals(board.getBoardId()) && fragment.getView() != null) {
            fragment.updateTitle();
        }
    }
}
