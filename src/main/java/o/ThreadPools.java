package o;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The base of the app's background tasks: the platform's AsyncTask, with the app's shared pool
 * (EXECUTOR) and execute(executor, params) for running on it.
 */
public abstract class ThreadPools<P1, P2, P3> extends AsyncTask<P1, P2, P3> {

    /** The pool the tasks run on. */
    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /** Runs the task on executor; the same as executeOnExecutor. */
    @SafeVarargs
    public final AsyncTask<P1, P2, P3> execute(Executor executor, P1... params) {
        return executeOnExecutor(executor, params);
    }
}
