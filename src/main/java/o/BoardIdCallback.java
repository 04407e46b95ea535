/*
 * When the observed board id equals the id of the fragment's current board, the fragment is marked
 * refreshing and reload-pending, and handleAction(5, null) runs at once only while it is resumed;
 * a null id or a missing board does nothing.
 */
package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Observer;

public final class BoardIdCallback implements Observer {
    private ThreadListFragment dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadListFragment dialog = this.dialog;
        BBSUrlInfo.BoardID boardId = (BBSUrlInfo.BoardID) value;
        if (boardId != null) {
            BBSUrlInfo board = dialog.board;
            if (board != null && boardId.equals(board.getBoardId())) {
                dialog.threadListModel.refreshing.setValue(Boolean.TRUE);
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
