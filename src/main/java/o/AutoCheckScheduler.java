/*
 * Queues periodic and one-off check work with WorkManager. enqueueAutoCheck starts a one-off check
 * at once and then calls scheduleAutoCheck, which matches the periodic schedule to the interval
 * preference, so each manual check also restarts the periodic timer.
 */
package o;

import android.content.Context;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.autocheck.AutoCheckWork;
import jp.lorvavan.a2chMate.autocheck.PeriodicAutoCheckWork;

public final class AutoCheckScheduler {

    public static UUID enqueueAutoCheck(Context context, boolean reloadRatedOnly) {
        DebugLog.log("巡回のワークを開始");

        Data.Builder builder = new Data.Builder();
        builder.putBoolean("reloadRatedOnly", reloadRatedOnly);
        Data data = builder.build();
        data.toByteArray();

        OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(AutoCheckWork.class);
        request.setInputData(data);

        OneTimeWorkRequest request2 = request.build();

        // Under KEEP, when unfinished work named "autocheck" already exists, this request is not
        // added and the existing work continues.
        WorkManager.getInstance(context).enqueueUniqueWork("autocheck", ExistingWorkPolicy.KEEP, Collections.singletonList(request2));

        scheduleAutoCheck(context);

        return request2.getId();
    }

    public static void scheduleAutoCheck(Context context) {
        final long start = System.currentTimeMillis();

        // The interval is in minutes; zero or a negative value turns the periodic check off and
        // cancels its work.
        int interval = Prefs.getIntPref(Prefs.reloadBookmarkInterval);

        WorkManager workManager = WorkManager.getInstance(context);

        if (interval > 0) {
            // The initial delay equals the period, so with 30 the first run comes about 30 minutes
            // from now and then every 30 minutes; WorkManager raises periods below 15 minutes to
            // 15.
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(
                    PeriodicAutoCheckWork.class, interval, TimeUnit.MINUTES).setInitialDelay(interval, TimeUnit.MINUTES);
            Constraints.Builder constraints = new Constraints.Builder();

            constraints.setRequiredNetworkType(NetworkType.CONNECTED);

            builder.setConstraints(constraints.build());
            PeriodicWorkRequest request = builder.build();

            // CANCEL_AND_REENQUEUE replaces any schedule under this name, so every call restarts
            // the countdown from now.
            workManager.enqueueUniquePeriodicWork("autocheck-auto", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
        } else {
            workManager.cancelUniqueWork("autocheck-auto");
        }

        final long end = System.currentTimeMillis();

        DebugLog.log("定期巡回のタスクを %d に更新 %dms", interval, end - start);
    }
}
