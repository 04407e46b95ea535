package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * A thread was created on a board (AppEvents.THREAD_CREATED): if it is the shown board, its list
 * is reloaded, at once while resumed, otherwise on the next resume (reloadPending).
 */
public final class ThreadCreatedObserver implements EventListener<BBSUrlInfo.BoardID> {
    private final ThreadListFragment fragment;

    public ThreadCreatedObserver(ThreadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(BBSUrlInfo.BoardID boardId) {
        BBSUrlInfo board = fragment.board;
        if (board != null && boardId != null && boardId.equals(board.getBoardId())) {
            fragment.reloadPending = true;
            if (fragment.isResumed()) {
                fragment.handleAction(5, null);
            }
        }
    }
}
