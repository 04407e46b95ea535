/*
 * Pairs an immutable key string with a mutable short priority that starts at zero.
 */
package o;

public final class ThreadKey {
	public final String key;
	public short priority;

	public ThreadKey(String key) {
		this.key = key;
	}
}
