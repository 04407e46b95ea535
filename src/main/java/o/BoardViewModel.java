/*
 * Loads one board from the bid argument and exposes it to BoardDeleteDialog. It offers the stored
 * record, URL info built from that record, a title, one click-event object per dialog action, an
 * unread count and a deleting flag. The constructor starts CountUnreadThread, which posts the
 * count when it is done.
 */
package o;

import android.app.Application;
import android.text.TextUtils;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

public class BoardViewModel extends TwoStatePreferenceSavedState {
    public final BoardRecord board;
    public final BBSUrlInfo boardInfo;
    public final BBSUrlInfo.BoardID boardId;
    public final String title;
    public final DebouncedClickListener linkClickEvent = new DebouncedClickListener();
    public final DebouncedClickListener copyClickEvent = new DebouncedClickListener();
    public final DebouncedClickListener deleteConfirmEvent = new DebouncedClickListener();
    public final DebouncedClickListener menuClickEvent = new DebouncedClickListener();
    public final DebouncedClickListener boardDeleteEvent = new DebouncedClickListener();
    public final MutableLiveData<Integer> unreadCount = new MutableLiveData(0);
    public final MutableLiveData<Boolean> deleting = new MutableLiveData(Boolean.FALSE);
    public final OneShotRelay<Object> progressState;

    public BoardViewModel(Application application, SavedStateHandle savedStateHandle) {
        super(application);

        progressState = new OneShotRelay<>();

        BBSUrlInfo.BoardID bi = (BBSUrlInfo.BoardID) savedStateHandle.get("bid");
        this.boardId = bi;

        BoardRecord threadBoard = DatabaseProvider.getStore().findBoard(this.boardId);
        this.board = threadBoard;

        // Without a stored record there is no URL info, and the title falls back to the board name
        // in the id. A stored but empty title falls back the same way.
        this.boardInfo = (threadBoard != null) ? new BBSUrlInfo(threadBoard.server, new BBSUrlInfo.BoardID(threadBoard.bid), null) : null;
        if (threadBoard != null && !TextUtils.isEmpty(threadBoard.title)) {
            this.title = threadBoard.title;
        } else {
            this.title = this.boardId.boardName;
        }

        // The count is computed on a background thread and posted into unreadCount, which holds 0
        // until then.
        new CountUnreadThread(this).start();
    }
}
