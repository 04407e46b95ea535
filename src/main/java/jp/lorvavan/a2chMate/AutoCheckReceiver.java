/*
 * Keeps the automatic bookmark reload scheduled. On API 21 and later it schedules a persisted
 * JobScheduler job with id 1. That job waits the reloadBookmarkInterval preference, in minutes,
 * and needs any network. On older releases it sets an inexact repeating alarm that starts
 * RoidonService with the reloadBookmarkAuto action. On the alarm path, a counter in the
 * "autoCheck" preferences multiplies the interval up to a 180-minute cap; the increment method
 * raises it by one up to 5 and the reset method sets it to 0. Boot and package-replaced broadcasts
 * rebuild the schedule, and both counter methods reschedule right after a change.
 */
package jp.lorvavan.a2chMate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

public class AutoCheckReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        Log.d("AutoCheckReceiver", "onReceive action:" + action);

        // Any other action is ignored; both handled actions reschedule with the default mask 1.
        switch (action) {
        case Intent.ACTION_BOOT_COMPLETED:
        case Intent.ACTION_MY_PACKAGE_REPLACED:
            AutoCheckReceiver.scheduleDefaultAutoCheck(context);
            break;
        }
    }

    public static void scheduleDefaultAutoCheck(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJob(context, 1);
        } else {
            scheduleAlarm(context, 1);
        }
    }

    public static void scheduleAutoCheck(final Context context, final int what) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJob(context, what);
        } else {
            scheduleAlarm(context, what);
        }
    }

    /**
     * A job built without a period runs once, after at least the minimum latency, so it repeats
     * only when scheduled again; scheduling with the same id 1 replaces any pending job.
     */
    public static void scheduleJob(final Context context, final int what) {
        final JobScheduler scheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            final int interval = Prefs.getIntPref(Prefs.reloadBookmarkInterval);
            // A zero or negative interval cancels job 1 instead.
            if (interval > 0) {
                // The multiplication by 60000L is done in long, so 30 minutes gives 1,800,000 ms
                // without int overflow.
                final JobInfo job = new JobInfo.Builder(1, new ComponentName(context, MyJobService.class))
                    .setMinimumLatency(interval * 60000L)
                    .setPersisted(true)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();

                scheduler.schedule(job);
            } else {
                scheduler.cancel(1);
            }
        }
    }

    public static void scheduleAlarm(final Context context, final int what) {
        // Read with a default of 1 and clamped to at least 1, so a reset count of 0 still means
        // the unscaled interval.
        int count = getPreferences(context).getInt("autoReloadCount", 1);
        if (count < 1) {
            count = 1;
        }
        int interval = Prefs.getIntPref(Prefs.reloadBookmarkInterval);
        interval = scaleReloadInterval(interval, count);
        // Only bit 0 of what selects the bookmark reload alarm; a mask without it neither sets nor
        // cancels anything.
        if ((what & 1) != 0) {
            Intent intent = new Intent(context, RoidonService.class);
            intent.setAction("jp.lorvavan.a2chMate.action.reloadBookmarkAuto");
            setReloadAlarm(context, intent, interval);
        }
    }

    /**
     * Intervals under 180 minutes are multiplied by count and capped at 180, and longer ones pass
     * through. For example, 30 with count 3 gives 90, 60 with count 5 gives 300 capped to 180, and
     * 240 stays 240. A zero interval stays zero, which setReloadAlarm treats as cancel.
     */
    static int scaleReloadInterval(int interval, int count) {
        if (interval < 180) {
            interval = Math.min(interval * count, 180);
        }
        return interval;
    }

    /**
     * On the alarm path it writes and reschedules only when the count is not already 0, because
     * rescheduling restarts the alarm's countdown from now.
     */
    public static void resetAutoReloadCount(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleAutoCheck(context, 1);
        } else {
            int orig = getAutoReloadCount(context);
            if (orig != 0) {
                setAutoReloadCount(context, 0);
                AutoCheckReceiver.scheduleAutoCheck(context, 1);
            }
        }
    }

    /**
     * The count stops at 5, so the longest stretch is five times the base interval; once there,
     * nothing is written or rescheduled.
     */
    public static void incrementAutoReloadCount(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleAutoCheck(context, 1);
        } else {
            int count = getAutoReloadCount(context);
            if (count < 5) {
                count++;
                setAutoReloadCount(context, count);
                AutoCheckReceiver.scheduleAutoCheck(context, 1);
            }
        }
    }

    static void setReloadAlarm(Context context, Intent intent, int interval) {
        final AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // Request code 0 with the same service and action yields the same PendingIntent each
            // time, so cancel and each new alarm address the one existing alarm.
            PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (interval == 0) {
                am.cancel(pi);
            } else {
                // The first run is one full interval from now on the elapsed clock, which keeps
                // counting during sleep; the wakeup type wakes the device to deliver it.
                final long intervalMs = 60000L * interval;
                am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMs, intervalMs, pi);
            }
        }
    }

    static int getAutoReloadCount(Context context) {
        final SharedPreferences pref = getPreferences(context);
        // A missing value reads as 0, and negatives are raised to 0.
        return Math.max(0, pref.getInt("autoReloadCount", 0));
    }

    public static void setAutoReloadCount(Context context, int count) {
        SharedPreferences pref = getPreferences(context);
        // apply writes to disk asynchronously but updates the in-memory values first, so the
        // scheduleAutoCheck that callers run next already reads the new count.
        pref.edit().putInt("autoReloadCount", count).apply();
        Log.d("AutoCheckReceiver", "setAutoReloadCount count:" + count);
    }

    static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences("autoCheck", Context.MODE_PRIVATE);
    }
}
