/*
 * Empty interface whose sole role is extending the InnerBottomText hierarchy.
 */
package o;

public interface InnerBottomTextSize extends InnerBottomText {
}
