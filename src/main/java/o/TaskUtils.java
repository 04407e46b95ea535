package o;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedList;

/**
 * Runs the image views' decode runnables on the main thread, at most MAX_RUNNING at a time; a
 * finished decode reports taskFinished to let the next one start. Also remembers which urls were
 * already reloaded once.
 */
public final class TaskUtils {
    private static final int MAX_RUNNING = 4;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final LinkedList<Runnable> queue = new LinkedList<>();
    private static final HashSet<String> retried = new HashSet<>();
    private static int running;

    private static final Runnable pump = new Runnable() {
        @Override
        public void run() {
            while (running < MAX_RUNNING && !queue.isEmpty()) {
                Runnable r = queue.removeFirst();
                running++;
                r.run();
            }
        }
    };

    private TaskUtils() {
    }

    /**
     * Queues r once; an urgent one goes to the front.
     */
    public static void schedule(Runnable r, boolean urgent) {
        queue.remove(r);
        if (urgent) {
            queue.addFirst(r);
        } else {
            queue.addLast(r);
        }
        handler.removeCallbacks(pump);
        handler.post(pump);
    }

    public static void unschedule(Runnable r) {
        queue.remove(r);
    }

    public static boolean isScheduled(Runnable r) {
        return queue.contains(r);
    }

    public static void taskFinished() {
        if (running > 0) {
            running--;
        }
        handler.removeCallbacks(pump);
        handler.post(pump);
    }

    public static boolean isRetried(Context context, String url) {
        synchronized (retried) {
            return retried.contains(url);
        }
    }

    public static void markRetried(Context context, String url) {
        synchronized (retried) {
            retried.add(url);
        }
    }
}
