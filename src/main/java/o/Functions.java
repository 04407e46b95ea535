/*
 * Gives a flow distinct-until-changed behaviour by wrapping it in a DistinctFlow with an identity
 * key and an equals comparer, unless it already behaves that way.
 */
package o;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Wraps a flow so that it emits only values that differ from the one before.
 */
public final class Functions {
    private static final Function1<Object, Object> identityFunction = (Function1) IdentityFunction.INSTANCE;
    private static final Function2<Object, Object, Boolean> equalsFunction = (Function2) EqualsFunction.INSTANCE;

    public static final <T> Flow<T> wrap(Flow<? extends T> flow) {
        DistinctFlow distinctFlow;
        if (flow instanceof DistinctFlowMarker) {
            return (Flow<T>) flow;
        }
        // Compared by reference with the shared singletons, so only a DistinctFlow built with
        // exactly these two functions is reused; one with a custom key or comparer is wrapped
        // again.
        if ((flow instanceof DistinctFlow) && (distinctFlow = (DistinctFlow) flow).keyFunction == identityFunction && distinctFlow.comparer == equalsFunction) {
            return (Flow<T>) flow;
        }
        return new DistinctFlow(flow, (Function1<? super T, ?>) identityFunction, (Function2<Object, Object, Boolean>) equalsFunction);
    }
}
