/*
 * Generic supplier whose single method getValue returns a T_WRAPPER.
 */
package o;

public abstract interface ValueProvider<T_WRAPPER>
{
    public abstract T_WRAPPER getValue();
}
