/*
 * Handles the result of a media cache request for one VideoAdInfo. On success, with the file
 * actually cached, it stores the cached path and starts media preparation on the VideoAdPlayer.
 * Otherwise it posts a CACHE_SERVICE_ERROR failure to the player's handler.
 */
package videoad;

final class MediaCacheCallback implements MediaCacheService.Callback {
    private VideoAdInfo adInfo;
    private VideoAdPlayer player;

    @Override
    public final void onCacheResult(boolean success) {
        // Without a listener on the player, the result is only logged and dropped.
        if (VideoAdPlayer.getListener(this.player) == null) {

            if (6 >= AdLog.level) {
                AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
            }

        } else if (success) {
            VideoAdInfo adInfo = this.adInfo;
            String assetUrl = adInfo.mediaUrl;
            // A successful result is not enough: the URL must also be found in MediaFileCache,
            // otherwise the cache error path runs.
            if (MediaFileCache.isCached(assetUrl)) {
                String str = MediaFileCache.getCachedPath(assetUrl);
                // The cached path is stored on adInfo before prepareMedia is called.
                adInfo.cachedPath = str;
                this.player.prepareMedia();
            } else {

                if (6 >= AdLog.level) {
                    AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                }

                VideoAdPlayer player = this.player;
                VideoError error = VideoError.CACHE_SERVICE_ERROR;
                error.toString();
                if (6 >= AdLog.level) {
                    AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                }
                // The failure is posted to the player's handler, so the notifier runs on that
                // handler's thread.
                player.handler.post(new VideoAdPlayer.FailureNotifier(player, error));
            }
        } else {

            if (6 >= AdLog.level) {
                AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
            }

            VideoAdPlayer player = this.player;
            VideoError error = VideoError.CACHE_SERVICE_ERROR;
            error.toString();
            if (6 >= AdLog.level) {
                AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
            }
            player.handler.post(new VideoAdPlayer.FailureNotifier(player, error));
        }
    }

    /**
     * Binds the player and the ad whose media URL this result concerns.
     */
    MediaCacheCallback(VideoAdPlayer player, VideoAdInfo adinfo) {

        this.player = player;
        this.adInfo = adinfo;

    }
}
