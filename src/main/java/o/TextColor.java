/*
 * Interface that adds no members to FinishedStrokeWidth.
 */
package o;

public interface TextColor extends FinishedStrokeWidth
{
}
