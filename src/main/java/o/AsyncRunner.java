package o;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's small background jobs (the bookmark clean-up on coming to the foreground) one
 * after another on a thread of their own.
 */
public final class AsyncRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AsyncRunner() {
    }

    public static void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
