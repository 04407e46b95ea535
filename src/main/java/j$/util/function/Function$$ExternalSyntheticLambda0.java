/*
 * Implements java.util.function.Function with no captured state. Each of its three methods
 * forwards to a static helper on Function$_CC, and apply hands its argument to one helper
 * unchanged and returns that helper's result.
 */
package j$.util.function;

import java.util.function.Function;

public final class Function$$ExternalSyntheticLambda0 implements Function {
    @Override // java.util.function.Function
    public final Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return Function$_CC._lambda$identity$2(obj);
    }

    @Override // java.util.function.Function
    public final Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
