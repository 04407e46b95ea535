/*
 * Adapts ValueCollector.emit to a three-argument function taking collector, value and
 * continuation, exposed as one shared instance.
 */
package o;

import kotlin.coroutines.Continuation;

final class EmitterHolder$write extends MethodReferenceBase implements TriFunction {
    public static final EmitterHolder$write instance = new EmitterHolder$write();

    EmitterHolder$write() {
        super(3, ValueCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object collector, Object value, Object continuation) {
        // A first argument that is not a ValueCollector, or a third that is not a
        // SuspendContinuation, throws ClassCastException.
        return ((ValueCollector) collector).emit(value, (SuspendContinuation) continuation);
    }
}
