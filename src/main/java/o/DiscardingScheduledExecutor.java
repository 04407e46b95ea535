package o;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Single worker thread; rejected tasks, for example after shutdown, are dropped without an
 * exception.
 */
final class DiscardingScheduledExecutor extends ScheduledThreadPoolExecutor {
    private DiscardingScheduledExecutor() {
        super(1, new ThreadPoolExecutor.DiscardPolicy());
    }

    DiscardingScheduledExecutor(byte b) {
        this();
    }

    /**
     * Holder class: the shared instance is created on first access to Holder.
     */
    static final class Holder {
        static final DiscardingScheduledExecutor instance = new DiscardingScheduledExecutor((byte) 0);
    }
}
