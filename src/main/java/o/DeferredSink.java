/*
 * Extends ResultSink with delivery that can be attempted or forced, cancellation handlers,
 * completion by token, and cancellation with a cause.
 */
package o;

public interface DeferredSink<T> extends ResultSink<T> {
    Object tryDeliver(T value, Object idempotent, UnaryCallback<? super Throwable, UnitValue> onCancellation);

    void deliver(T value, UnaryCallback<? super Throwable, UnitValue> onCancellation);

    void onCancel(UnaryCallback<? super Throwable, UnitValue> handler);

    void complete(Object token);

    boolean cancelWith(Throwable cause);
}
