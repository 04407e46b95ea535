/*
 * Fetches the board statistics JSON, stores it in the owner's cache and moves the next fetch ten
 * minutes out. After an IOException the cache is left as is and the caller's 15-second delay
 * stands.
 */
package o;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;

final class RefreshTask implements Runnable {
	private BoardStatsCache owner;

	RefreshTask(BoardStatsCache boardStatsCache) {
		this.owner = boardStatsCache;
	}

	public final void run() {
		BoardStatsCache boardStatsCache = this.owner;
		SearchEngine fullscreenAd = MateApplication.getFullscreenAd();
		try {
			PostRateStats load = PostRateStats.load(fullscreenAd.get("https://stat.5ch.net/STAT/Latest/Boards.json", "utf-8"));
			boardStatsCache.cache.set(load);
			boardStatsCache.nextFetch = System.currentTimeMillis() + 600000;
		} catch (IOException ignored) {
		}
		// Also reached after an IOException, so a later call can retry.
		this.owner.fetching = false;
	}
}
