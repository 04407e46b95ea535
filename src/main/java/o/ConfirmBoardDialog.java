/*
 * Shows a datfall confirmation message for one board entry and, depending on the button pressed,
 * deletes the entry's log file or removes the entry from the remote source before closing.
 * newInstance packs the message, board ID and timestamp into the arguments, onCreate reads them
 * back into fields, and dismissWithResult acts on them.
 */
package o;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public class ConfirmBoardDialog extends MessageDialog {
    private BBSUrlInfo.BoardID boardId;
    /**
     * Passed along with the board ID to identify which entry to delete or remove.
     */
    private long created;

    public static MessageDialog newInstance(Context context, String message, BBSUrlInfo.BoardID boardId, long created) {
        Bundle bundle = new Bundle();
        // The given message is formatted into the confirmation string resource rather than shown
        // as is.
        bundle.putString("message", context.getString(R.string.mate_datfalls_confirm_removedto, message));
        bundle.putParcelable("boardId", boardId);
        bundle.putLong("created", created);
        bundle.putInt("layoutId", R.layout.dialog_datfallconfirm);
        bundle.putBoolean("dismissable", true);
        MessageDialog d = new ConfirmBoardDialog();
        d.setArguments(bundle);
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.boardId = (BBSUrlInfo.BoardID) args.getParcelable("boardId");
            this.created = args.getLong("created");
            return;
        }
        // The dialog must be built through newInstance; without arguments its creation fails.
        throw new IllegalStateException();
    }

    /**
     * -3 (neutral button) calls BookmarkStore.deleteLogFile and -1 (positive button) calls remove
     * on the remote source. Any other result only dismisses.
     */
    @Override
    public final void dismissWithResult(int result) {
        try {
            switch (result) {
                case -3:
                    DatabaseProvider.getRemoteSource();
                    BookmarkStore.deleteLogFile(this.boardId, this.created, true);
                    break;
                case -1:
                    DatabaseProvider.getRemoteSource().remove(this.boardId, this.created);
                    break;
            }
        } catch (IOException e) {
            // I/O failures are ignored; the dialog is dismissed either way
        }
        super.dismissWithResult(result);
    }
}
