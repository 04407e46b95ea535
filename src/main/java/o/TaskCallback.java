/*
 * Receives a background task's outcome; only onResult must be overridden.
 */
package o;

public abstract class TaskCallback<T> {
    public abstract void onResult(T result);

    public void onStart() {
    }

    public void onError(Throwable error) {
    }

    public void onFinish() {
    }
}
