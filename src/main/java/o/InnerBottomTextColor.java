/*
 * Adds nothing of its own; it just extends MaxValue.
 */
package o;

public interface InnerBottomTextColor extends MaxValue {
}
