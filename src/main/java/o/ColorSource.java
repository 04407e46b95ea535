/*
 * Exposes an action's current color as an ARGB int.
 */
package o;

public interface ColorSource
{
    int getColor();
}
