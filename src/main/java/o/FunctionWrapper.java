/*
 * Adapts a Kotlin one-argument function to ValueConsumer, passing each accepted value to it and
 * dropping its result; equality and hash code come from the wrapped function, so two wrappers
 * around one function are equal.
 */
package o;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class FunctionWrapper implements ValueConsumer, FunctionHolder {
    private final Function1 function;

    @Override
    public final boolean equals(Object other) {
        // The other object must implement both ValueConsumer and FunctionHolder before the
        // functions are compared.
        return other instanceof ValueConsumer && other instanceof FunctionHolder ? Intrinsics.areEqual((AnyFunction) this.function, ((FunctionHolder) other).getFunction()) : false;
    }

    @Override
    public final int hashCode() {
        return ((AnyFunction) this.function).hashCode();
    }

    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final AnyFunction<?> getFunction() {
        return (AnyFunction) this.function;
    }

    public FunctionWrapper(Function1 function) {
        Intrinsics.checkNotNull(function, "");
        this.function = function;
    }
}
