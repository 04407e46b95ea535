/*
 * Creates lists from varargs arrays, or narrows an existing list to an empty, singleton or
 * unchanged read-only form. Each method rejects a null argument through Intrinsics before doing
 * anything else.
 */
package o;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public class ListUtilsKt extends ListUtilsBase {
    public static final <T> List<T> listOf(T... elements) {
        Intrinsics.checkNotNullParameter((Object[])elements, "");
        // A non-empty array is returned as a fixed-size list backed by that array, so later writes
        // to the array show through it. An empty array gives the shared empty instance.
        if ((elements.length > 0))
            return Arrays.asList(elements);
        return (List<T>)EmptyImmutableList.INSTANCE;
    }

    // Returns a shared empty list or a singleton for short lists, else the list itself
    public static final <T> List<T> asReadOnlyList(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "");
        switch (list.size()) {
            case 0:
                return (List)EmptyImmutableList.INSTANCE;
            case 1:
                return (List)Collections.singletonList(list.get(0));
        }
        return (List<T>) list;
    }

    public static final <T> List<T> mutableListOf(T... elements) {
        Intrinsics.checkNotNullParameter((Object[])elements, "");
        // Always returns a new, growable ArrayList, even for zero elements, so callers may add to
        // it freely.
        return (elements.length == 0) ?
                (List)new ArrayList() :
                (List)new ArrayList((Collection)new ArrayCollection((T[])elements, true));
    }
}
