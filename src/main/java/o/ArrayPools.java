/*
 * Keeps shared zero-length arrays and provides small linear searches over int and char arrays.
 * getArrayOf returns a typed empty array and reuses arrays from a 73-slot cache keyed by the class
 * hash. Each slot holds one array at a time, so two classes that land in the same slot keep
 * replacing each other's entry.
 */
package o;

import java.lang.reflect.Array;

public final class ArrayPools {
    private static Object[] cache = new Object[73];

    public static <T> T[] getArrayOf(Class<T> cls) {
        if (cls == Object.class) {
            return (T[]) EmptyObjects.EMPTY;
        }
        // Masking the sign bit keeps the slot in 0..72 even when the hash code is negative.
        int slot = (cls.hashCode() & Integer.MAX_VALUE) % 73;
        T[] cached = (T[]) cache[slot];
        // The component-type check rejects an array cached in this slot by a different class,
        // which is then overwritten below.
        if (cached != null && cached.getClass().getComponentType() == cls) {
            return cached;
        }
        T[] created = (T[]) ((Object[]) Array.newInstance(cls, 0));
        cache[slot] = created;
        return created;
    }

    public static int indexOfInt(int[] values, int from, int to, int value) {
        // Both bounds are inclusive, and the search runs backwards when to < from. For example,
        // from=5 and to=2 checks 5, 4, 3, 2.
        int step = to >= from ? 1 : -1;
        // When from equals to, step is 1 and only that one index is checked before the loop stops
        // one past it.
        while (from != to + step) {
            if (values[from] == value) {
                return from;
            }
            from += step;
        }
        return -1;
    }

    public static boolean containsInt(int[] values, int value) {
        for (int element : values) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * The end index is exclusive.
     */
    public static int indexOfChar(char[] chars, int from, int end, char c) {
        // Returns -1 without touching the array when from is already at or past end.
        while (from < end) {
            if (chars[from] == c) {
                return from;
            }
            from++;
        }
        return -1;
    }
}
