/*
 * Shared single-argument function that returns its argument unchanged.
 */
package o;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdentityFunction extends Lambda<Object> implements Function1<Object, Object> {
    public static final IdentityFunction INSTANCE = new IdentityFunction();

    @Override
    public final Object invoke(Object value) {
        return value;
    }

    /**
     * Callers use INSTANCE; the 1 passed to Lambda is the arity.
     */
    IdentityFunction() {
        super(1);
    }
}
