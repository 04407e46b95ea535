/*
 * Clears the cache held by the given setAdvertisingIdentifier whenever a() runs, and returns null
 * as its result.
 */
package o;

public final class CacheCleanupProducer implements getCurrentAdSession.IconCompatParcelizer
{
	private setAdvertisingIdentifier manager;

	@Override
	public Object a()
	{
		manager.cache.clear();
		return null;
	}

	public CacheCleanupProducer(setAdvertisingIdentifier manager)
	{
		this.manager = manager;
	}
}
