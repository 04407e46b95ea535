/*
 * Offers three ways to run work. getExecutor posts runnables to a Handler bound to the main
 * looper. getClient returns an adapter built around the executor passed to the constructor, and
 * getDispatcher returns a dispatcher wrapped around that same adapter. execute hands its runnable
 * to the adapter, not to the main-thread executor.
 */
package o;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements ExecutorSource {

    private final ExecutorAdapter adapter;
    private final Executor executor;
    private final Dispatcher dispatcher;
    final Handler handler = new Handler(Looper.getMainLooper());

    public ExecutorProvider(Executor r) {
        this.adapter = new ExecutorAdapter(r);
        // Runs tasks on the main thread
        this.executor = new Executor() {
            @Override
            public void execute(Runnable r) {
                handler.post(r);
            }
        };
        this.dispatcher = DispatcherFactory.wrap(adapter);
    }

    @Override
    public Executor getExecutor() {
        return this.executor;
    }

    @Override
    public Dispatcher getDispatcher() {
        return this.dispatcher;
    }

    @Override
    public void execute(Runnable r) {
        this.getClient().execute(r);
    }

    @Override
    public AdClient getClient() {
        return this.adapter;
    }
}
