/*
 * Implements Function over two captured functions, which the constructor stores once in final
 * fields. apply passes f$0, f$1 and the argument, in that order, to a static helper on
 * Function$_CC and returns its result. andThen and compose forward this object to other helpers.
 */
package j$.util.function;

import java.util.function.Function;

public final class Function$$ExternalSyntheticLambda1 implements Function {
    public final Function f$0;
    public final Function f$1;

    public Function$$ExternalSyntheticLambda1(Function function, Function function2) {
        this.f$0 = function;
        this.f$1 = function2;
    }

    @Override // java.util.function.Function
    public final Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return Function$_CC.$private$lambda$andThen$1(this.f$0, this.f$1, obj);
    }

    @Override // java.util.function.Function
    public final Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
