/*
 * Passing case of a CheckedValue chain, holding a non-null value with its key, Mode and
 * MessageLogger. filter keeps this object while the condition holds. Otherwise it yields a
 * RejectedValue carrying the same data plus the string argument.
 */
package o;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class TypedValue<T> extends CheckedValue<T> {
    private final MessageLogger callback;
    private final String key;
    private final Mode type;
    private final T value;

    @Override
    public final T getValue() {
        return this.value;
    }

    @Override
    public final CheckedValue<T> filter(String str, Function1<? super T, Boolean> condition) {
        CheckedValue<T> result;

        Intrinsics.checkNotNull((Object) str, "");
        Intrinsics.checkNotNull(condition, "");
        // The condition sees the stored value; true returns this same instance, so filters on a
        // passing value allocate nothing.
        if (condition.invoke(this.value).booleanValue()) {
            return this;
        }
        T t = this.value;
        String currentKey = this.key;
        MessageLogger currentCallback = this.callback;
        Mode currentType = this.type;

        result = new RejectedValue<>(t, currentKey, str, currentCallback, currentType);

        return result;
    }

    public TypedValue(T value, String key, Mode type, MessageLogger callback) {
        super();
        // All four arguments must be non-null; checkNotNull throws before any field is set.
        Intrinsics.checkNotNull(value, "");
        Intrinsics.checkNotNull((Object) key, "");
        Intrinsics.checkNotNull(type, "");
        Intrinsics.checkNotNull(callback, "");
        this.value = value;
        this.key = key;
        this.type = type;
        this.callback = callback;
    }
}
