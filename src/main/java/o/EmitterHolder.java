/*
 * Publishes the shared emit method reference as a TriFunction, which is set once when the class
 * loads.
 */
package o;

public final class EmitterHolder {
    private static final TriFunction<ValueCollector<Object>, Object, SuspendContinuation<? super UnitResult>, Object> emitter;

    public static final TriFunction getEmitter() {
        return emitter;
    }

    static {
        EmitterHolder$write reference = EmitterHolder$write.instance;
        emitter = (TriFunction) reference;
    }
}
