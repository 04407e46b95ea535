/*
 * Runs a scheduled job that starts a bookmark reload through AppGlobals and keeps the job open
 * while AppGlobals reports it is running. While the job is open, each message from
 * AppGlobals.messages() is shown in an ongoing notification. When runningState() reports false,
 * both observers are detached, the notification is removed and the job is finished. mJobParams
 * also serves as the busy flag, so a second start while one job is open is declined.
 */
package jp.lorvavan.a2chMate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import jp.lorvavan.a2chMate.activity.HomeActivity;

import o.AppGlobals;
import o.MateApplication;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Observer;
import o.PendingIntentFlags;

public class MyJobService extends JobService {

    /**
     * Non-null only between an onStartJob that returned true and the matching jobFinished;
     * stateObserver needs it both to finish the job and to ignore changes once finished.
     */
    JobParameters mJobParams;

    /**
     * Each new message replaces notification 2, with the message as title and ticker; tapping it
     * opens HomeActivity.
     */
    final Observer<String> messageObserver = new Observer<String>() {
        @Override
        public void onChanged(String message) {
            Notification notification =
                    new NotificationCompat.Builder(MyJobService.this, "running")
                            .setContentTitle(message)
                            .setOngoing(true)
                            .setContentText("板の巡回を開始しました…")
                            .setTicker(message)
                            .setContentIntent(PendingIntent.getActivity(MyJobService.this, 0,
                                    new Intent(MyJobService.this, HomeActivity.class),
                                    PendingIntentFlags.DEFAULT))
                            .setSmallIcon(R.drawable.notify)
                            .build();
            NotificationManager notificationManager = (NotificationManager) MyJobService.this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 2 must match the cancel in stateObserver, or the ongoing notification would
            // outlive the job.
            notificationManager.notify(2, notification);
        }
    };

    Observer<Boolean> stateObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean state) {
            // Ignored while no job is open, and for a true or null state.
            if (mJobParams != null && state == Boolean.FALSE) {
                AppGlobals.messages().removeObserver(messageObserver);
                AppGlobals.runningState().removeObserver(stateObserver);

                NotificationManager notificationManager = (NotificationManager) MyJobService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(2);
                // Passing false means the finished job is not rescheduled; clearing mJobParams
                // afterwards lets the next onStartJob accept work.
                MyJobService.this.jobFinished(mJobParams, false);
                mJobParams = null;
            }
        }
    };

    @Override
    public boolean onStartJob(JobParameters params) {
        MateApplication.onMainActivityCreated();

        // A job that is already open makes any new start return false.
        if (mJobParams == null) {
            AppGlobals.getInstance(this).reloadBookmarks(Prefs.getBooleanPref(Prefs.unreadRatedOnly), true);
            // If the reload is not running after the call, returning false tells the system the
            // job is already done.
            if (AppGlobals.getInstance(this).isRunning()) {
                mJobParams = params;
                // mJobParams is set before the observers are attached, so a state change delivered
                // during registration can still finish the job.
                AppGlobals.runningState().addObserver(stateObserver);
                AppGlobals.messages().addObserver(messageObserver);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule a job stopped early; the observers and
        // mJobParams are left as they are.
        return true;
    }
}
