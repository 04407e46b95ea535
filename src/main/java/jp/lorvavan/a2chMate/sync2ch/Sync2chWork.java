package jp.lorvavan.a2chMate.sync2ch;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.lorvavan.a2chMate.Prefs;

import core.AppSettings;
import o.BackgroundTask;
import core.DebugLog;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import core.Sync2chAccount;
import o.SyncTask;
import core.ViewTheme;
import o.ActivityMonitor;
import o.AdError;
import o.getCode;
import o.getUniqueId;
import o.getWebClient;
import o.gab;
import o.isTwoPartExpand;
import o.loadLocalFile;
import o.onPageLoaded;
import o.putCount;
import o.setAdView;
import o.setWebClient;

public class Sync2chWork extends Worker {

    static final class AutoWorkBuilder extends gab {
        public final AutoWorkBuilder setAutoFlag(boolean auto) {
            e.e.put("auto", auto);
            return this;
        }
    }

    private AppSettings syncer;
    /**
     * Returns without queueing if a "sync2ch" run is already running. Otherwise a manual request
     * (auto=false) takes the place of any pending delayed one under the same name.
     */
    public static void enqueueSync(Context c) {
        List<getCode> workInfos = (List) AdError.a(c).a("sync2ch").c();
        if (workInfos != null) {
            for (getCode wi : workInfos) {
                if (wi.e == getCode.read.RUNNING) {
                    return;
                }
            }
        }
        setAdView.write builder = new onPageLoaded.setContentView(Sync2chWork.class);
        loadLocalFile inputData = new AutoWorkBuilder().setAutoFlag(false).a();
        builder.a.f = inputData;
        onPageLoaded req = (onPageLoaded) ((onPageLoaded.setContentView) builder.a()).e();
        AdError.a(c).b("sync2ch", getWebClient.REPLACE, Collections.singletonList(req));
    }

    /**
     * Queued as automatic, runs only when connected, after the given delay; REPLACE under
     * "sync2ch" keeps at most one pending request.
     */
    private static void enqueueDelayedSync(Context c, long delayMinutes) {
        setAdView.write builder = new onPageLoaded.setContentView(Sync2chWork.class);
        loadLocalFile inputData = new AutoWorkBuilder().setAutoFlag(true).a();
        builder.a.f = inputData;
        setAdView.write builderWithInput = (onPageLoaded.setContentView) builder.a();
        isTwoPartExpand.read constraintsBuilder = new isTwoPartExpand.read();
        constraintsBuilder.d = ActivityMonitor.CONNECTED;
        isTwoPartExpand constraints = constraintsBuilder.a();
        builderWithInput.a.a = constraints;
        onPageLoaded req = (onPageLoaded) ((onPageLoaded.setContentView) ((onPageLoaded.setContentView) builderWithInput.a())
                .d(delayMinutes, TimeUnit.MINUTES)).e();
        AdError workMnager = AdError.a(c);
        workMnager.b("sync2ch", getWebClient.REPLACE, Collections.singletonList(req));
    }

    public static void startSyncIfEnabled(Context c) {
        AppSettings syncer = AppSettings.get(c);
        // Settings are reloaded first so the account and auto-sync checks see current values.
        syncer.reloadSettings();
        if (Sync2chAccount.write.isAccountConfigured()) {
            if (Prefs.getBooleanPref(Prefs.sync2chAuto)) {
                enqueueDelayedSync(c, 3);
            }
        }
    }

    public Sync2chWork(Context context, WorkerParameters params)
    {
        super(context, params);
        syncer = AppSettings.get(context);
    }

    @Override
    public setWebClient.IconCompatParcelizer doWork() {
        try {
            // Id 6 is the progress notification, cancelled at the end. Errors use id 7 so they
            // remain afterwards.
            showNotification(6, "Sync2ch と同期中…", null);

            boolean bAuto = false;
            // A missing or non-boolean "auto" value is treated as a manual run.
            Object oAuto = getInputData().e.get("auto");
            if (oAuto instanceof Boolean) {
                bAuto = (Boolean) oAuto;
            }

            // an automatic sync is scheduled again unless it succeeded or its error was reported
            boolean bRetry = true;
            DebugLog.log("work開始 auto:%s", bAuto);

            Object result = new SyncTask(syncer, new BackgroundTask.write<>()).startSync();

            DebugLog.log("同期結果 result:%s", result);

            if (result instanceof Exception) {
                boolean bHandled = false;
                if (result instanceof MyHttpUtils.HttpStatusException) {
                    syncer.reloadSettings();
                    if (Sync2chAccount.write.isAccountConfigured()) {
                        if (Prefs.getBooleanPref(Prefs.sync2chAuto)) {
                            bHandled = true;
                            // Statuses other than 401 and 403 still count as handled: no
                            // notification is shown, and an automatic run is retried.
                            switch (((MyHttpUtils.HttpStatusException) result).getStatusCode()) {
                                case 401:
                                    showNotification(7, "Sync2ch同期中にエラーが発生しました",
                                            "Sync2ch の ID か API接続用パスワード が違います。\n" +
                                            "※ API接続用パスワード はユーザ登録時に使用した パスワード ではないことにご注意ください。\n" +
                                            "※ API接続用パスワード は https://sync2ch.com/user で確認できます。");
                                    // Turning auto sync off stops further automatic runs until the
                                    // user enables it again.
                                    Prefs.putBoolean(Prefs.sync2chAuto, false);
                                    bRetry = false;
                                    break;
                                case 403:
                                    showNotification(7, "Sync2ch同期中にエラーが発生しました",
                                            "Sync2hサーバからアクセスを拒否されたため自動同期をオフにしました。" +
                                            "Sync2chのサイトでアカウントが有効かどうか確認してください");
                                    Prefs.putBoolean(Prefs.sync2chAuto, false);
                                    bRetry = false;
                                    break;
                            }
                        }
                    }
                }
                // Automatic runs report no unhandled error and are retried instead; manual runs
                // show the error and are not retried.
                if (!bHandled && !bAuto) {
                    showNotification(7, "Sync2ch同期中にエラーが発生しました", getUniqueId.getErrorMessage(syncer, (Exception) result));
                    bRetry = false;
                }
            } else {
                bRetry = false;
            }
            if (bAuto) {
                if (bRetry) {
                    // Retry after 30 minutes; this replaces any other pending "sync2ch" request.
                    enqueueDelayedSync(getApplicationContext(), 30);
                }
            }
            NotificationManager notificationManager = (NotificationManager) syncer.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(6);
        } catch (Exception ex) {
            return setWebClient.IconCompatParcelizer.d();
        }
        DebugLog.log("work完了");
        return setWebClient.IconCompatParcelizer.a();
    }

    private void showNotification(int notificationId, String title, String text) {
        putCount.write builder = new putCount.write(syncer, "running")
                .b(2131689478)
                .b(title)
                .d(text)
                .a(true);
        Notification notification = builder.jr_();
        NotificationManager notificationManager = (NotificationManager) syncer.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.color = ViewTheme.from(syncer).primaryColor;
        notificationManager.notify(notificationId, notification);
    }
}
