/*
 * Mutable holder that lets a single long timestamp be updated in place.
 */
package o;

public final class TimestampHolder
{
	public long timestamp;
}
