package o;

public class ObjectHelpers {
    /**
     * Null-safe: two nulls count as equal.
     */
    public static boolean equal(Object obj, Object obj2) {
        return java.util.Objects.equals(obj, obj2);
    }

    public static int hashAll(Object... objArr) {
        return java.util.Objects.hash(objArr);
    }

    /**
     * Throws NullPointerException with str as its message.
     */
    public static <T> T requireNonNull(T t, String str) {
        if (t == null) {
            throw new NullPointerException(str);
        }
        return t;
    }

    public static <T> T identity(T t) {
        return t;
    }
}
