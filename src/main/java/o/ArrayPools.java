package o;

import java.lang.reflect.Array;

public final class ArrayPools {
    /**
     * 73 slots keyed by class hash. Classes that share a slot overwrite each other, so a lookup
     * can allocate again.
     */
    private static Object[] cache = new Object[73];

    public static <T> T[] getArrayOf(Class<T> cls) {
        if (cls == Object.class) {
            return (T[]) EmptyObjects.EMPTY;
        }
        // Masking the sign bit keeps the remainder in 0..72.
        int hashCode = (cls.hashCode() & Integer.MAX_VALUE) % 73;
        T[] tArr = (T[]) cache[hashCode];
        // Checks the component type because another class can own this slot.
        if (tArr != null && tArr.getClass().getComponentType() == cls) {
            return tArr;
        }
        T[] tArr2 = (T[]) ((Object[]) Array.newInstance(cls, 0));
        cache[hashCode] = tArr2;
        return tArr2;
    }

    public static int indexOfInt(int[] iArr, int i, int i2, int i3) {
        // Both bounds are inclusive, and the search runs backwards when i2 < i. For example, i=5
        // and i2=2 checks 5, 4, 3, 2.
        int i4 = i2 >= i ? 1 : -1;
        while (i != i2 + i4) {
            if (iArr[i] == i3) {
                return i;
            }
            i += i4;
        }
        return -1;
    }

    public static boolean containsInt(int[] iArr, int i) {
        for (int i2 : iArr) {
            if (i2 == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * The end index i2 is exclusive.
     */
    public static int indexOfChar(char[] cArr, int i, int i2, char c) {
        while (i < i2) {
            if (cArr[i] == c) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
