/*
 * Static helpers over java.util.Objects, plus a null check and an identity function.
 */
package o;

public class ObjectHelpers {
    /**
     * Null-aware: two nulls are equal, and a null against a non-null is not.
     */
    public static boolean equal(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static int hashAll(Object... objArr) {
        return java.util.Objects.hash(objArr);
    }

    /**
     * Throws NullPointerException with the given message.
     */
    public static <T> T requireNonNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    public static <T> T identity(T t) {
        return t;
    }
}
