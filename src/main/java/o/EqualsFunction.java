package o;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Shared two-argument function whose result comes from Intrinsics.areEqual on both arguments.
 */
final class EqualsFunction extends Lambda implements Function2 {
    public static final EqualsFunction INSTANCE = new EqualsFunction();

    @Override
    public final Object invoke(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    EqualsFunction() {
        super(2);
    }
}
