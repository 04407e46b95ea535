/*
 * Runnable that cancels d when e.c.isCancelled() is true, and otherwise passes the result of
 * e.h.getForegroundInfoAsync() to d.c.
 */
package o;

public final class lambdauseCustomButtonUpdated13comamazondeviceadsDTBAdMRAIDBannerController implements Runnable {
    public final lambdaupdateResizedToDefaultListener10comamazondeviceadsDTBAdMRAIDBannerController e;
    public final onBackPressed d;

    public lambdauseCustomButtonUpdated13comamazondeviceadsDTBAdMRAIDBannerController(lambdaupdateResizedToDefaultListener10comamazondeviceadsDTBAdMRAIDBannerController e, onBackPressed d) {
        this.e = e;
        this.d = d;
    }

    @Override
    public final void run() {
        lambdaupdateResizedToDefaultListener10comamazondeviceadsDTBAdMRAIDBannerController runnable = this.e;
        onBackPressed future = this.d;
        // Checking cancellation first means getForegroundInfoAsync is not called once e.c is
        // cancelled.
        if (runnable.c.isCancelled()) {
            // Passes true as the argument to cancel.
            future.cancel(true);
        } else {
            future.c(runnable.h.getForegroundInfoAsync());
        }
    }
}
