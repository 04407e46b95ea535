/*
 * Mutable holder that pairs a limit with a running count; both are public and start at zero.
 */
package core;

public final class CountLimit
{
    public int limit;

    public int count;
}
