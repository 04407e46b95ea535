/*
 * Static helpers that turn arrays into a single value, a caller's collection or a list. Each
 * helper first passes its non-null parameters through the Kotlin intrinsics checks. The adding
 * helpers change the collection they are given and return that same object, so calls can be
 * chained.
 */
package o;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;

public class ArrayUtils extends ArrayUtilsBase {
    /**
     * Works only on a one-element array: {'a'} gives 'a', an empty array throws
     * NoSuchElementException, and {'a','b'} throws IllegalArgumentException.
     */
    public static final char singleChar(char[] charArr) {
        Intrinsics.checkNotNullParameter((Object) charArr, "");
        switch (charArr.length) {
            case 0:
                throw new NoSuchElementException("Array is empty.");
            case 1:
                return charArr[0];
            default:
                throw new IllegalArgumentException("Array has more than one element.");
        }
    }

    /**
     * Drops null elements, so {x, null, y} adds only x and y to c.
     */
    public static final <C extends Collection<? super T>, T> C addAllNonNull(T[] tArr, C c) {
        Intrinsics.checkNotNullParameter((Object) tArr, "");
        Intrinsics.checkNotNullParameter((Object) c, "");
        for (T obj : tArr) {
            if (obj != null) {
                c.add(obj);
            }
        }
        return c;
    }

    public static final <T, C extends Collection<? super T>> C addAll(T[] tArr, C c) {
        Intrinsics.checkNotNullParameter((Object) tArr, "");
        Intrinsics.checkNotNullParameter((Object) c, "");
        for (T add : tArr) {
            c.add(add);
        }
        return c;
    }

    public static final <T> List<T> toList(T[] tArr) {
        Intrinsics.checkNotNullParameter((Object) tArr, "");
        switch (tArr.length) {
            case 0:
                // An empty array yields the shared EmptyItemList instance.
                return (List) EmptyItemList.INSTANCE;
            case 1:
                // A one-element array becomes an immutable singleton list.
                List<T> singletonList = Collections.singletonList(tArr[0]);
                Intrinsics.checkNotNullExpressionValue((Object) singletonList, "");
                return singletonList;
            default:
                Intrinsics.checkNotNullParameter((Object) tArr, "");
                Intrinsics.checkNotNullParameter((Object) tArr, "");
                // Two or more elements are copied into a new ArrayList, so the list can be changed
                // without touching the array.
                return new ArrayList((Collection) new ArrayCollection(tArr, false));
        }
    }
}
