package o;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own AsyncTask: doInBackground runs on an executor inside a FutureTask (future), the
 * outcome goes to onPostExecute, or to onCancelled once the cancelled flag is set, on the main
 * thread. Callers cancel by setting cancelled and cancelling future.
 */
public abstract class CancellableTask<P1, P2, P3> {

    public enum Status { PENDING, RUNNING, FINISHED }

    /** The pool the tasks run on. */
    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
    public static final Executor THREAD_POOL_EXECUTOR = EXECUTOR;

    private static Handler mainHandler;

    public final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean invoked = new AtomicBoolean();
    private volatile Status status = Status.PENDING;
    private P1[] params;

    public final FutureTask<P3> future = new FutureTask<P3>(new Callable<P3>() {
        @Override
        public P3 call() {
            invoked.set(true);
            P3 result = null;
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                result = doInBackground(params);
            } catch (Throwable t) {
                cancelled.set(true);
                throw t;
            } finally {
                postResult(result);
            }
            return result;
        }
    }) {
        @Override
        protected void done() {
            try {
                P3 result = get();
                if (!invoked.get()) {
                    postResult(result);
                }
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
            } catch (CancellationException | InterruptedException e) {
                if (!invoked.get()) {
                    postResult(null);
                }
            }
        }
    };

    /** Runs runnable on the shared pool. */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    private static Handler getMainHandler() {
        synchronized (CancellableTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    private void postResult(final P3 result) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    private void finish(P3 result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    protected abstract P3 doInBackground(P1... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(P3 result) {
    }

    protected void onProgressUpdate(P2... values) {
    }

    protected void onCancelled(P3 result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /** Sets the cancelled flag and cancels the future; true interrupts a running doInBackground. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final P3 get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    /** Runs onPreExecute here, then doInBackground(params) on executor. */
    @SafeVarargs
    public final CancellableTask<P1, P2, P3> executeOnExecutor(Executor executor, P1... params) {
        status = Status.RUNNING;
        onPreExecute();
        this.params = params;
        executor.execute(future);
        return this;
    }

    /** Runs the task on the platform's serial executor, one task after another. */
    @SafeVarargs
    public final CancellableTask<P1, P2, P3> execute(P1... params) {
        return executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
    }

    /** Runs the task on executor; the same as executeOnExecutor. */
    @SafeVarargs
    public final CancellableTask<P1, P2, P3> execute(Executor executor, P1... params) {
        return executeOnExecutor(executor, params);
    }

    /** Passes values to onProgressUpdate on the main thread, unless cancelled. */
    @SafeVarargs
    protected final void publishProgress(final P2... values) {
        if (!isCancelled()) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }
}
