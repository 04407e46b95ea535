/*
 * Closes the thread menu when a cache-deleted event names the same board id and thread time as the
 * menu's view model.
 */
package o;

import androidx.lifecycle.Lifecycle;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Observer;

public final class CloseIfMatchListener implements EventListener<ThreadRef> {
    private ThreadMenuDialog dialog;

    @Override
    public final void onEvent(ThreadRef value) {
        ThreadRef event = value;
        // A menu without a board id never matches, so the event is ignored. The resumed-state
        // check keeps dismiss from running while the dialog is paused or stopped.
        if (dialog.viewModel.boardId != null) {
            BBSUrlInfo.BoardID boardId = event.boardId;
            long threadId = event.threadId;
            if (dialog.viewModel.boardId.equals(boardId) && dialog.viewModel.threadTime == threadId
                    && dialog.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                dialog.dismiss();
            }
        }
    }

    public CloseIfMatchListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
