package o;

/**
 * The base of the app's background tasks: o.CancellableTask, with its shared pool (EXECUTOR) and
 * execute(executor, params) for running on it.
 */
public abstract class ThreadPools<P1, P2, P3> extends CancellableTask<P1, P2, P3> {
}
