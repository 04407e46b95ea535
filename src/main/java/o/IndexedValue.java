/*
 * Immutable pair of an int index and a value with value-based equality: indexes must match and
 * values must be equal or both null, and the hash combines the two.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue<T> {
    public final int index;
    public final T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public final String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ')';
    }

    public final int hashCode() {
        int n = this.index;
        T t = this.value;
        // For example, index 2 with a value whose hash is 5 gives 2 * 31 + 5 = 67, and a null
        // value counts as 0.
        return n * 31 + (t == null ? 0 : t.hashCode());
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IndexedValue)) {
            return false;
        }
        IndexedValue indexedValue = (IndexedValue)object;
        return this.index == indexedValue.index && Intrinsics.areEqual(this.value, indexedValue.value);
    }
}
