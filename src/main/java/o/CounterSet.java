/*
 * Holds five long counters that each start at zero.
 */
package o;

final class CounterSet {

	public long fifth = 0L;

	public long first = 0L;

	public long fourth = 0L;

	public long second = 0L;

	public long third = 0L;
}
