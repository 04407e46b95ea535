/*
 * An immutable pair of two nullable values, with value-based equals and hashCode and a "(first,
 * second)" string form; for example, ValuePair("a", 1) prints as "(a, 1)".
 */
package o;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class ValuePair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public ValuePair(A a, B b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }

    @Override
    public final int hashCode() {
        A first = this.first;
        int hashCode = first == null ? 0 : first.hashCode();
        B second = this.second;
        // The hash is 31 times the first value's hash plus the second value's hash, with null
        // counting as 0. For example, ("a", null) gives 31 × 97 = 3007.
        return (hashCode * 31) + (second != null ? second.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValuePair)) {
            return false;
        }
        ValuePair pair = (ValuePair) obj;
        // Intrinsics.areEqual is a null-safe equals, so two null components count as equal.
        return Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second);
    }
}
