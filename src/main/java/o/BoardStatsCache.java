/*
 * Process-wide holder for the latest post-rate statistics, published through an observable field
 * and refreshed in the background by RefreshTask when the value is missing or past nextFetch.
 */
package o;

import androidx.databinding.ObservableField;

public class BoardStatsCache {
	private static BoardStatsCache instance;
	public ObservableField<PostRateStats> cache = new ObservableField<>();
	volatile boolean fetching;
	long nextFetch;

	public static BoardStatsCache getInstance() {
		BoardStatsCache result;
		synchronized (BoardStatsCache.class) {
			if (instance == null) {
				instance = new BoardStatsCache();
			}
			result = instance;
		}
		return result;
	}

	/**
	 * Returns the current value at once, possibly null or stale; a refresh started here arrives
	 * later through the observable field.
	 */
	public final PostRateStats getOrRefresh() {
		PostRateStats stats = this.cache.get();
		if (!this.fetching && (stats == null || System.currentTimeMillis() > this.nextFetch) && !this.fetching) {
			this.fetching = true;
			// Delay before another attempt; replaced on a successful fetch.
			this.nextFetch = System.currentTimeMillis() + 15000;
			CancellableTask.execute(new RefreshTask(this));
		}
		return stats;
	}
}
