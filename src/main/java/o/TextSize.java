/*
 * Interface that adds no members to InnerBottomTextColor.
 */
package o;

public interface TextSize extends InnerBottomTextColor
{
}
