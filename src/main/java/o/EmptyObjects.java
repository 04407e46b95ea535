/*
 * Holds one shared zero-length Object array that callers reuse instead of allocating.
 */
package o;

public final class EmptyObjects {
    public static final Object[] EMPTY = new Object[0];
}
