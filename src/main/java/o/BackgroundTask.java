package o;

/**
 * Runs compute() on ThreadPools.EXECUTOR and passes the outcome to a TaskCallback when it
 * completes.
 */
public abstract class BackgroundTask<R> extends ThreadPools<Object, Void, Object> {
    private TaskCallback<R> callback;

    public static void runInBackground(Runnable runnable) {
        ThreadPools.EXECUTOR.execute(runnable);
    }

    BackgroundTask(TaskCallback<R> callback) {
        this.callback = callback;
    }

    // A failure is returned as the result and reported in onPostExecute.
    @Override
    protected final Object doInBackground(Object... params) {
        try {
            Object result = this.compute();
            return result;
        } catch (Exception e) {
            return e;
        }
    }

    public final void startTask() {
        super.executeOnExecutor(ThreadPools.EXECUTOR, new Object[0]);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A Throwable result always goes to onError, so compute() cannot deliver one as a normal
        // value.
        if (result instanceof Throwable) {
            this.callback.onError((Throwable) result);
        } else {
            this.callback.onResult((R) result);
        }

        this.callback.onStart();
    }

    @Override
    protected final void onCancelled(Object result) {
        // On cancellation this calls onFinish alone.
        super.onCancelled(result);
        this.callback.onFinish();
    }

    protected abstract R compute() throws Exception;

    /** Ties the task to a screen: it is cancelled when the owner is destroyed. */
    public final void attachTo(androidx.lifecycle.LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
            @Override
            public void onDestroy(androidx.lifecycle.LifecycleOwner source) {
                cancel(true);
            }
        });
    }
}
