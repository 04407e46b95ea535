/*
 * Singleton default dispatcher built on the shared scheduler with default pool settings; it
 * refuses to close and reports itself as Dispatchers.Default.
 */
package o;

public final class DefaultDispatcher2 extends DispatcherScheduler {
    public static final DefaultDispatcher2 INSTANCE = new DefaultDispatcher2();

    private DefaultDispatcher2() {
        super(SchedulerDefaults.CORE_POOL_SIZE, SchedulerDefaults.MAX_POOL_SIZE, SchedulerDefaults.IDLE_KEEP_ALIVE_NS, SchedulerDefaults.SCHEDULER_NAME);
    }

    @Override
    public final TaskDispatcher limitedDispatcher(int n) {
        ParallelismChecks.checkParallelism(n);
        // A limit at or above the core pool size adds no restriction, so this dispatcher itself is
        // returned.
        if (n >= SchedulerDefaults.CORE_POOL_SIZE) {
            return this;
        }
        return super.limitedDispatcher(n);
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
