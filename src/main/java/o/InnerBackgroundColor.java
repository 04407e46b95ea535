/*
 * Member-less interface that only places its implementers under InnerBottomTextColor.
 */
package o;

public interface InnerBackgroundColor extends InnerBottomTextColor {
}
