/*
 * Pairs a non-null name with a non-null value; the constructor rejects null for either.
 */
package app;

import kotlin.jvm.internal.Intrinsics;

public final class CacheKey {
    final String name;
    final String value;

    public CacheKey(String name, String value) {
        Intrinsics.checkNotNull(name, "");
        Intrinsics.checkNotNull(value, "");
        this.name = name;
        this.value = value;
    }
}
