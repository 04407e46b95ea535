/*
 * Runnable that delivers one event, with its force flag, to every listener registered in a
 * getAdMobCache.
 */
package o;

public final class EventDispatchTask implements Runnable
{
	public final getAdMobCache cache;
	public final executeOnePartExpand event;
	public final boolean force;

	@Override
	public void run()
	{
        getAdMobCache cache = this.cache;
        executeOnePartExpand event = this.event;
        boolean force = this.force;
        // Iteration happens under cache.lock, so each listener's dispatch runs while that lock is
        // held.
        synchronized(cache.lock) {
            for (onBidRequested listener : cache.listeners) {
                listener.dispatch(event, force);
            }
        }

	}

	public EventDispatchTask(getAdMobCache cache, executeOnePartExpand event, boolean force)
	{
		this.cache = cache;
		this.event = event;
		this.force = force;
	}
}
