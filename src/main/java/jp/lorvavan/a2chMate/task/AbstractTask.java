/*
 * Base for background tasks that run compute on the shared thread pool and report to a
 * ResultListener on the main thread. A thrown Exception goes to onError, anything else to
 * onResult, and onComplete always follows. Cancellation calls only onCancel.
 */
package jp.lorvavan.a2chMate.task;

import jp.lorvavan.a2chMate.task.ResultListener;
import o.ThreadPools;

public abstract class AbstractTask<R> extends LifecycleAsyncTask<Object, Void, Object> {

    private ResultListener<R> callback;

    public static void runOnPool(Runnable runnable) {
        ThreadPools.EXECUTOR.execute(runnable);
    }

    AbstractTask(ResultListener<R> callback) {
        this.callback = callback;
    }

    protected abstract R compute() throws Exception;

    /** [null] or [Throwable] or [R] */
    @Override
    public final Object doInBackground(Object... params) {
        try {
            return compute();
        } catch (Exception e) {
            return e;
        }
    }

    public final void start() {
        super.executeOnExecutor(ThreadPools.EXECUTOR, new Object[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result instanceof Throwable) {
            callback.onError((Throwable) result);
        } else {
            // A null result, from compute returning null, also goes to onResult.
            callback.onResult((R) result);
        }
        callback.onComplete();
    }

    @Override
    public final void onCancelled(Object o) {
        super.onCancelled(o);
        callback.onCancel();
    }
}
