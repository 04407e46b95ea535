package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class BoardIdCallback implements setScrollingTouchSlop {
    private ThreadListFragment dialog;

    /**
     * Acts only when the id equals the shown board's id. It flags refreshing and a pending reload,
     * and runs action 5 at once only while resumed.
     */
    @Override
    public final void b(Object value) {
        ThreadListFragment dialog = this.dialog;
        BBSUrlInfo.BoardID boardId = (BBSUrlInfo.BoardID) value;
        if (boardId != null) {
            BBSUrlInfo board = dialog.board;
            if (board != null && boardId.equals(board.getBoardId())) {
                dialog.threadListModel.refreshing.a(Boolean.TRUE);
                dialog.reloadPending = true;
                if (dialog.isResumed()) {
                    dialog.handleAction(5, null);
                }
            }
        }
    }

    public BoardIdCallback(ThreadListFragment dialog) {
        this.dialog = dialog;
    }
}
