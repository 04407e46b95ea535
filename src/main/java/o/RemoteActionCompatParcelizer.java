/*
 * Holds a single public constant string used as a coroutine marker.
 */
package o;

public final class RemoteActionCompatParcelizer {
    public static final String COROUTINE_MARKER = "_COROUTINE";
}
