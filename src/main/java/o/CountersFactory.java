/*
 * Each create call returns a new, separate CounterStats.Counters instance.
 */
package o;

public final class CountersFactory extends InstanceFactory {

	@Override
	public final Object create() {
		return new CounterStats.Counters();
	}
}
