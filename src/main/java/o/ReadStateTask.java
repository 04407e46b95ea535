package o;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.task.MyAsyncTask;

/**
 * Reads the stored read state of a board's threads (their bookmarks rows: row id, read count,
 * flag) in the background and hands it to the callback as a map keyed by the thread's created
 * key. The thread list marks its rows with it.
 */
public final class ReadStateTask extends MyAsyncTask<Object, Object, ThreadListAdapter2.ReadStateMap> {
    private final BBSUrlInfo.BoardID boardId;

    public ReadStateTask(BBSUrlInfo.BoardID boardId, final TaskCallback callback) {
        super(new MyAsyncTask.TaskCallbacks<ThreadListAdapter2.ReadStateMap>() {
            @Override
            public void onResult(ThreadListAdapter2.ReadStateMap states) {
                callback.onResult(states);
            }
        });
        this.boardId = boardId;
    }

    public final void start() {
        execute(EXECUTOR);
    }

    @Override
    protected final ThreadListAdapter2.ReadStateMap doInBackground(Object... params) {
        ArrayList<ThreadListAdapter2.ReadState> rows = DatabaseProvider.getRemoteSource().queryListOrdered(
                ThreadListAdapter2.ReadState.mapper, new BookmarkStore.WhereClause().whereName(boardId), null);
        ThreadListAdapter2.ReadStateMap states = new ThreadListAdapter2.ReadStateMap(rows.size());
        for (ThreadListAdapter2.ReadState row : rows) {
            states.put(row.created, row);
        }
        return states;
    }
}
