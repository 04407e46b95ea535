/*
 * Singleton IO dispatcher that forwards every dispatch, yield and execute call to one view of the
 * base IO dispatcher limited to a fixed parallelism. It also serves as a plain Executor through
 * execute, which dispatches with an empty context. Closing it is rejected.
 */
package o;

import java.util.concurrent.Executor;
import kotlin.coroutines.CoroutineContext;

public final class IoDispatcher extends ExecutorTaskDispatcher implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    private static final TaskDispatcher dispatcher;

    static {
        TaskDispatcher taskDispatcher = BaseIoDispatcher.INSTANCE;
        int n = SystemInfo.getAvailableProcessors();
        // Parallelism comes from the kotlinx.coroutines.io.parallelism property and defaults to
        // the larger of 64 and the processor count; e.g. 8 processors give 64, and 96 give 96.
        dispatcher = taskDispatcher.limitedDispatcher(SystemProperties.getInt("kotlinx.coroutines.io.parallelism", 64 >= n ? 64 : n, 0, 0, 12));
    }

    private IoDispatcher() {
    }

    @Override
    public final void execute(Runnable runnable) {
        TaskDispatcher taskDispatcher = dispatcher;
        CoroutineContext coroutineContext = EmptyCoroutineContext.INSTANCE;
        taskDispatcher.dispatch(coroutineContext, runnable);
    }

    @Override
    public final TaskDispatcher limitedDispatcher(int i) {
        // New limits are built from the base dispatcher rather than from the capped view that
        // dispatch uses.
        return BaseIoDispatcher.INSTANCE.limitedDispatcher(i);
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        dispatcher.dispatch(coroutineContext, runnable);
    }

    @Override
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        dispatcher.dispatchYield(coroutineContext, runnable);
    }

    @Override
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO".toString());
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
