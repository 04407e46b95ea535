/*
 * Forwards the task's start, result and cancellation events to a TaskCallbacks object, each after
 * the superclass has handled the event, so by the time onResult or onCancel runs the lifecycle
 * binding is already released.
 */
package jp.lorvavan.a2chMate.task;

public abstract class MyAsyncTask<P1, P2, P3> extends LifecycleAsyncTask<P1, P2, P3> {
    public MyAsyncTask(TaskCallbacks<P3> listener) {
        this.resultCallback = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        resultCallback.onStart();
    }

    @Override
    public void onPostExecute(P3 p3) {
        super.onPostExecute(p3);
        resultCallback.onResult(p3);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        resultCallback.onCancel();
    }


    /**
     * Every hook is a no-op by default, so callers override only the ones they need.
     */
    public static class TaskCallbacks<T> {
        public void onStart() {
        }
        public void onResult(T p3) {
        }
        public void onCancel() {
        }
    }

    private TaskCallbacks<P3> resultCallback;
}
