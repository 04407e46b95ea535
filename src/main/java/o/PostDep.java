package o;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs small jobs (loading an NG list file) off the calling thread.
 */
public final class PostDep {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private PostDep() {
    }

    public static void post(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
