/*
 * A Worker that starts no check itself, only asking AutoCheckScheduler to enqueue one with the
 * unreadRatedOnly preference as its rated-only flag.
 */
package jp.lorvavan.a2chMate.autocheck;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import jp.lorvavan.a2chMate.Prefs;

import o.AutoCheckScheduler;

public class PeriodicAutoCheckWork extends Worker {

    public PeriodicAutoCheckWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Read at each run, so a changed preference applies from the next trigger.
        boolean rated = Prefs.getBooleanPref(Prefs.unreadRatedOnly);
        AutoCheckScheduler.enqueueAutoCheck(getApplicationContext(), rated);
        return Result.success();
    }
}
