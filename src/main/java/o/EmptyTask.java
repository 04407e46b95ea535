/*
 * A task whose background step only calls the callbacks' onResult with null and then returns null.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

public final class EmptyTask extends MyAsyncTask {
    private final MyAsyncTask.TaskCallbacks callback;

    public EmptyTask(MyAsyncTask.TaskCallbacks deregister) {
        super(deregister);
        this.callback = deregister;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        callback.onResult(null);
        return null;
    }
}
