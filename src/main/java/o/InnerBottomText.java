/*
 * Declares no members; it only extends FinishedStrokeWidth for its implementers.
 */
package o;

public interface InnerBottomText extends FinishedStrokeWidth {
}
