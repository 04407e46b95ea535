/*
 * Runs an AsyncTask on the shared thread pool so tasks can run in parallel. A
 * RejectedExecutionException is caught, and the rejected task simply does not run.
 */
package o;

import android.os.AsyncTask;

import java.util.concurrent.RejectedExecutionException;

public final class TaskExecutor {
    public static void executeTask(AsyncTask task, Object... params) {
        try {
        	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (RejectedExecutionException reject) {
        	reject.getMessage();
        	if(5 >= Logger.logLevel)
                Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }
    }
}
