/*
 * Dispatcher that hands every runnable to one CoroutineScheduler, which the constructor creates
 * from the pool sizes, keep-alive time and name. dispatch and dispatchYield differ only in the
 * yield flag they pass to the scheduler, and close shuts that scheduler down.
 */
package o;

import kotlin.coroutines.CoroutineContext;

public class DispatcherScheduler extends ExecutorTaskDispatcher {
    private final int corePoolSize;
    private final long idleKeepAliveNs;
    private final int maxPoolSize;
    private final String schedulerName;
    CoroutineScheduler scheduler;

    public DispatcherScheduler(int n, int n2, long l, String string) {
        this.corePoolSize = n;
        this.maxPoolSize = n2;
        this.idleKeepAliveNs = l;
        this.schedulerName = string;
        this.scheduler = new CoroutineScheduler(this.corePoolSize, this.maxPoolSize, this.idleKeepAliveNs, this.schedulerName);
    }

    /**
     * The byte parameter only tells this constructor apart; it fills in the default sizes and
     * keep-alive time with the name CoroutineScheduler.
     */
    private DispatcherScheduler(byte b) {
        this(SchedulerDefaults.CORE_POOL_SIZE, SchedulerDefaults.MAX_POOL_SIZE, SchedulerDefaults.IDLE_KEEP_ALIVE_NS, "CoroutineScheduler");
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        // The coroutine context is ignored; every task goes to the same scheduler.
        CoroutineScheduler.dispatch$default(this.scheduler, runnable, null, false, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        // Passing true as the yield flag is the only difference from dispatch.
        CoroutineScheduler.dispatch$default(this.scheduler, runnable, null, true, 2);
    }

    @Override
    public void close() {
        this.scheduler.close();
    }

    /**
     * Public no-argument entry that delegates to the default-filling constructor.
     */
    public DispatcherScheduler() {
        this((byte) 0);
    }
}
