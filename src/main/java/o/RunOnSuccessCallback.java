/*
 * Task callback that runs the listener's runnable first when onResult is called, then passes the
 * result to the base callback.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

final class RunOnSuccessCallback extends MyAsyncTask.TaskCallbacks<Object> {
    private ConfirmClickListener owner;

    RunOnSuccessCallback(ConfirmClickListener confirmClickListener) {
        this.owner = confirmClickListener;
    }

    @Override
    public final void onResult(Object obj) {
        this.owner.runnable.run();
        super.onResult(obj);
    }
}
