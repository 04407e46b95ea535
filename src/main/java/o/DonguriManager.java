/*
 * Reports whether the donguri refresh work is scheduled by asking WorkManager about the unique
 * work named donguri_refresh. It also reads the current cookie value from DonguriStore.
 */
package o;

import android.content.Context;

import java.util.List;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

public final class DonguriManager {
    public final DonguriStore settings;
    public final WorkManager workScheduler;

    public DonguriManager(final Context context) {
        this.settings = DonguriStore.getInstance(context);
        this.workScheduler = WorkManager.getInstance(context);
    }

    public final boolean isAccessEveryHour() {
        boolean b = false;
        try {
            // get() blocks the calling thread until WorkManager answers, and any failure here
            // falls to the catch and yields false.
            final List<WorkInfo> list = (List) this.workScheduler.getWorkInfosForUniqueWork("donguri_refresh").get();
            WorkInfo.State read;
            if (list.isEmpty()) {
                read = null;
            }
            else {
                read = list.get(0).getState();
            }
            DebugLog.d("どんぐりリフレッシュWorkのstate=%s", new Object[] { read });
            // Only the first entry's state counts. No entries or a CANCELLED state mean false, and
            // every other state, finished ones included, means true.
            if (read != null && read != WorkInfo.State.CANCELLED) {
                b = true;
            }
            return b;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public static String findCookieValue() {
        // The acorn cookie sent to the donguri host (DonguriStore); null when there is none.
        final okhttp3.Cookie d = DonguriStore.getInstance(MateApplication.currentInstance()).current();
        if (d != null) {
            return d.value();
        }
        return null;
    }
}
