/*
 * Mutable box for a single int, starting at zero.
 */
package o;

public final class IntHolder {
    public int value;
}
