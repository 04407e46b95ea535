package o;

import android.content.Context;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.autocheck.AutoCheckWork;
import jp.lorvavan.a2chMate.autocheck.PeriodicAutoCheckWork;

public final class AutoCheckScheduler {

    /**
     * Queues one immediate check under the unique name "autocheck", then refreshes the periodic
     * schedule. Returns the id of the request built here.
     */
    public static UUID enqueueAutoCheck(Context context, boolean reloadRatedOnly) {
        DebugLog.log("巡回のワークを開始");

        WorkData.Builder builder = new WorkData.Builder();
        builder.values.put("reloadRatedOnly", reloadRatedOnly);
        WorkData data = new WorkData(builder.values);
        WorkData.toByteArray(data);

        WorkRequestBase.Builder request = new OneTimeRequest.Builder(AutoCheckWork.class);
        request.workSpec.input = data;

        WorkRequestBase request2 = ((OneTimeRequest.Builder) request.self()).build();

        WorkScheduler.getInstance(context).enqueueUniqueWork("autocheck", UniqueWorkPolicy.KEEP, Collections.singletonList(request2));

        scheduleAutoCheck(context);

        return request2.id;
    }

    public static void scheduleAutoCheck(Context context) {
        final long start = System.currentTimeMillis();

        // Interval in minutes. Zero or negative turns periodic checks off and cancels the existing
        // work.
        int interval = Prefs.getIntPref(Prefs.reloadBookmarkInterval);

        WorkScheduler workManager = WorkScheduler.getInstance(context);

        if (interval > 0) {
            // The first run waits one full interval, e.g. 30 gives a run 30 minutes out and then
            // every 30 minutes.
            WorkRequestBase.Builder builder = new PeriodicRequest.Builder(
                    PeriodicAutoCheckWork.class, interval, TimeUnit.MINUTES).setInitialDelay(interval, TimeUnit.MINUTES);
            WorkConstraints.Builder constraints = new WorkConstraints.Builder();

            constraints.networkType = NetworkCondition.CONNECTED;

            builder.workSpec.constraints = constraints.build();
            PeriodicRequest request = (PeriodicRequest) ((PeriodicRequest.Builder) builder.self()).build();

            // Replacing the work on each call applies a new interval and restarts the delay.
            workManager.enqueueUniquePeriodicWork("autocheck-auto", PeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
        } else {
            workManager.cancelUniqueWork("autocheck-auto");
        }

        // The elapsed time covers scheduling only.
        final long end = System.currentTimeMillis();

        DebugLog.log("定期巡回のタスクを %d に更新 %dms", interval, end - start);
    }
}
