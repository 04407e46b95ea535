/*
 * Declares no members, so it offers nothing to call.
 */
package o;

public final class ViewGroupIterables {
}
