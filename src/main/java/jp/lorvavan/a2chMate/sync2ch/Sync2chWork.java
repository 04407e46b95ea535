/*
 * Runs Sync2ch synchronisation as WorkManager jobs under the single unique name sync2ch, and both
 * enqueue paths use REPLACE, so a new request supersedes a pending one. enqueueSync starts a
 * manual run at once unless a run is already in progress. startSyncIfEnabled and doWork schedule
 * automatic runs that also wait for a network connection. Each request carries an auto flag that
 * doWork reads to decide whether errors are shown and whether to schedule another run. One
 * notification id marks progress and another carries errors.
 */
package jp.lorvavan.a2chMate.sync2ch;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;

import o.MateApplication;
import jp.lorvavan.a2chMate.task.MyAsyncTask;
import o.DebugLog;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import o.SettingsHolder;
import o.SyncTask;
import o.ThemeStyle;
import app.ErrorMessages;

public class Sync2chWork extends Worker {

    /**
     * Builds input data with the single key auto, which doWork reads back to tell automatic runs
     * from manual ones.
     */
    static final class AutoWorkBuilder {
        private final Data.Builder data = new Data.Builder();

        public final AutoWorkBuilder setAutoFlag(boolean auto) {
            data.putBoolean("auto", auto);
            return this;
        }

        final Data build() {
            return data.build();
        }
    }

    /**
     * Application object used as the Context for preferences, notifications and the sync task.
     */
    private MateApplication syncer;
    public static void enqueueSync(Context c) {
        List<WorkInfo> workInfos = null;
        try {
            // get() blocks the calling thread until WorkManager answers; if the query fails the
            // list stays null and the request is enqueued anyway.
            workInfos = WorkManager.getInstance(c).getWorkInfosForUniqueWork("sync2ch").get();
        } catch (InterruptedException | ExecutionException e) {
        }
        if (workInfos != null) {
            for (WorkInfo wi : workInfos) {
                // Only a running job stops a manual request; a job that is enqueued or still
                // delayed is replaced by this immediate one.
                if (wi.getState() == WorkInfo.State.RUNNING) {
                    return;
                }
            }
        }
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(Sync2chWork.class);
        Data inputData = new AutoWorkBuilder().setAutoFlag(false).build();
        builder.setInputData(inputData);
        OneTimeWorkRequest req = builder.build();
        WorkManager.getInstance(c).enqueueUniqueWork("sync2ch", ExistingWorkPolicy.REPLACE, Collections.singletonList(req));
    }

    /**
     * Automatic run: it waits delayMinutes and then for a connected network; replacing by the
     * shared name keeps a single pending sync.
     */
    private static void enqueueDelayedSync(Context c, long delayMinutes) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(Sync2chWork.class);
        Data inputData = new AutoWorkBuilder().setAutoFlag(true).build();
        builder.setInputData(inputData);
        OneTimeWorkRequest.Builder builderWithInput = builder;
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();
        builderWithInput.setConstraints(constraints);
        OneTimeWorkRequest req = builderWithInput
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES).build();
        WorkManager workMnager = WorkManager.getInstance(c);
        workMnager.enqueueUniqueWork("sync2ch", ExistingWorkPolicy.REPLACE, Collections.singletonList(req));
    }

    /**
     * Preferences are initialised first because both checks read them; the run is scheduled 3
     * minutes out only when an account is configured and auto-sync is on.
     */
    public static void startSyncIfEnabled(Context c) {
        MateApplication syncer = MateApplication.from(c);
        Prefs.initPrefs(syncer);
        if (SettingsHolder.PrefsCache.isAccountConfigured()) {
            if (Prefs.getBooleanPref(Prefs.sync2chAuto)) {
                enqueueDelayedSync(c, 3);
            }
        }
    }

    public Sync2chWork(Context context, WorkerParameters params)
    {
        super(context, params);
        syncer = MateApplication.from(context);
    }

    @Override
    public Result doWork() {
        try {
            // Id 6 is the progress notification, cancelled after the outcome is handled; an
            // exception returns failure before reaching that cancel.
            showNotification(6, "Sync2ch と同期中…", null);

            boolean bAuto = false;
            // A missing or non-Boolean value counts as a manual run.
            Object oAuto = getInputData().getKeyValueMap().get("auto");
            if (oAuto instanceof Boolean) {
                bAuto = (Boolean) oAuto;
            }

            // an automatic sync is scheduled again unless it succeeded or its error was reported
            boolean bRetry = true;
            DebugLog.log("work開始 auto:%s", bAuto);

            // Runs the sync on the worker thread; a result that is an Exception signals failure.
            Object result = new SyncTask(syncer, new MyAsyncTask.TaskCallbacks<>()).startSync();

            DebugLog.log("同期結果 result:%s", result);

            if (result instanceof Exception) {
                boolean bHandled = false;
                if (result instanceof MyHttpUtils.HttpStatusException) {
                    Prefs.initPrefs(syncer);
                    // Status errors count as handled only while auto-sync is on with a configured
                    // account; then 401 and 403 switch auto-sync off and stop retrying, while
                    // other codes show nothing and an automatic run is scheduled again.
                    if (SettingsHolder.PrefsCache.isAccountConfigured()) {
                        if (Prefs.getBooleanPref(Prefs.sync2chAuto)) {
                            bHandled = true;
                            switch (((MyHttpUtils.HttpStatusException) result).getStatusCode()) {
                                case 401:
                                    showNotification(7, "Sync2ch同期中にエラーが発生しました",
                                            "Sync2ch の ID か API接続用パスワード が違います。\n" +
                                            "※ API接続用パスワード はユーザ登録時に使用した パスワード ではないことにご注意ください。\n" +
                                            "※ API接続用パスワード は https://sync2ch.com/user で確認できます。");
                                    Prefs.setBooleanPref(Prefs.sync2chAuto, false);
                                    bRetry = false;
                                    break;
                                case 403:
                                    showNotification(7, "Sync2ch同期中にエラーが発生しました",
                                            "Sync2hサーバからアクセスを拒否されたため自動同期をオフにしました。" +
                                            "Sync2chのサイトでアカウントが有効かどうか確認してください");
                                    Prefs.setBooleanPref(Prefs.sync2chAuto, false);
                                    bRetry = false;
                                    break;
                            }
                        }
                    }
                }
                // Unhandled errors are reported only for manual runs; an automatic run fails
                // silently and keeps bRetry true.
                if (!bHandled && !bAuto) {
                    showNotification(7, "Sync2ch同期中にエラーが発生しました", ErrorMessages.getErrorMessage(syncer, (Exception) result));
                    bRetry = false;
                }
            } else {
                bRetry = false;
            }
            if (bAuto) {
                if (bRetry) {
                    // The next attempt waits 30 minutes and also needs a network connection.
                    enqueueDelayedSync(getApplicationContext(), 30);
                }
            }
            NotificationManager notificationManager = (NotificationManager) syncer.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(6);
        } catch (Exception ex) {
            return Result.failure();
        }
        DebugLog.log("work完了");
        return Result.success();
    }

    /**
     * Builds an auto-cancelling notification on the running channel, tinted with the theme's
     * primary colour; reusing an id replaces the earlier notification, so a later error overwrites
     * the previous one.
     */
    private void showNotification(int notificationId, String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(syncer, "running")
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) syncer.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.color = ThemeStyle.from(syncer).primaryColor;
        notificationManager.notify(notificationId, notification);
    }
}
