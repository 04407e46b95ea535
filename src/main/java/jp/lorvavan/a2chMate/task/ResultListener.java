package jp.lorvavan.a2chMate.task;

/**
 * What an AbstractTask tells its caller on the main thread: the result or the error, then
 * onComplete; onCancel alone when the task was cancelled. The empty defaults let callers override
 * only the events they need.
 */
public abstract class ResultListener<T> {
    public void onResult(T result) {
    }

    public void onError(Throwable error) {
    }

    public void onComplete() {
    }

    public void onCancel() {
    }
}
