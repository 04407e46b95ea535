/*
 * Holds two static helpers: ensureLoaded does nothing, and createContentTrigger builds a
 * JobInfo.TriggerContentUri from a URI and its flags.
 */
package o;

import android.app.job.JobInfo;
import android.net.Uri;

public final class APSAdMobCustomBannerSingleEvent {
    public static void ensureLoaded() {
    }

    public static JobInfo.TriggerContentUri createContentTrigger(Uri uri, int n) {
        return new JobInfo.TriggerContentUri(uri, n);
    }
}
