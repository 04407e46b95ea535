/*
 * Mutable pair of an int value and a count that starts at zero.
 */
package o;

public final class Counter {

	public int value;
	public int count;

	public Counter(int i) {
		value = i;
		count = 0;
	}
}
