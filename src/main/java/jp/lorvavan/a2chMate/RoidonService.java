/*
 * Started service that runs bookmark reloads, their cancellation and Sync2ch syncs, chosen by
 * intent action. onStartCommand first promotes itself to the foreground with a notification for
 * the action, then hands the work to AppGlobals, and stops at once if AppGlobals reports nothing
 * running. While in the foreground it refreshes notification 1 from AppGlobals.messages() and
 * stops when syncState() turns inactive and nothing else is running. The foreground flag gates
 * both observers, and the service's own lock keeps each running check together with its stopSelf.
 */
package jp.lorvavan.a2chMate;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.lorvavan.a2chMate.activity.HomeActivity;

import o.AppGlobals;
import o.MateApplication;
import java.util.concurrent.Future;
import o.CrashReporter;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Observer;
import o.PendingIntentFlags;

public class RoidonService extends Service {

    /**
     * Stops only if sync is inactive and isRunning is also false, so a reload still in progress
     * keeps the service alive after a sync ends.
     */
    private Observer<AppGlobals.SyncState> syncStateObserver = new Observer<AppGlobals.SyncState>() {
        @Override
        public void onChanged(AppGlobals.SyncState state) {
            if (!state.isActive() && foreground) {
                synchronized (RoidonService.this) {
                    if (!AppGlobals.getInstance(RoidonService.this).isRunning()) {
                        stopSelf();
                    }
                }
            }
        }
    };

    /**
     * Re-posts foreground notification 1 with the latest message as ticker; skipped before
     * promotion and after onDestroy.
     */
    private Observer<String> messageObserver = new Observer<String>() {
        @Override
        public void onChanged(String message) {
            if (foreground) {
                synchronized (RoidonService.this) {
                    showNotification(1, null, "板の巡回を開始しました…", message,
                            PendingIntent.getActivity(RoidonService.this, 0,
                                    new Intent(RoidonService.this, HomeActivity.class),
                                    PendingIntentFlags.DEFAULT));
                }
            }
        }
    };

    /**
     * Set when a recognised action promotes the service and cleared in onDestroy, so late observer
     * callbacks never call startForeground.
     */
    boolean foreground;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both observers stay attached for the service's whole lifetime and are removed in
        // onDestroy.
        AppGlobals.syncState().addObserver(syncStateObserver);
        AppGlobals.messages().addObserver(messageObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        foreground = false;
        AppGlobals.syncState().removeObserver(syncStateObserver);
        AppGlobals.messages().removeObserver(messageObserver);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, skips all action handling and goes straight to
        // the running check.
        String action = (intent != null) ? intent.getAction() : null;
        if (action != null) {
            // 処理を始める前に startForeground を呼び出す
            switch (action) {
            // Sync uses notification id 6, while reload and cancel share id 1, which
            // messageObserver updates; reloadBookmarkAuto has no case here and runs without
            // promotion.
            case "jp.lorvavan.a2chMate.action.sync2ch":
            case "jp.lorvavan.a2chMate.action.sync2chAuto":
                showNotification(6, null, "Sync2ch と同期中…", null,
                        PendingIntent.getActivity(this, 0,
                                new Intent(this, HomeActivity.class),
                                PendingIntentFlags.DEFAULT));
                foreground = true;
                break;
            case "jp.lorvavan.a2chMate.action.reloadBookmarkCancel":
                showNotification(1, null, "板の巡回をキャンセルしています…", "板の巡回をキャンセルしています…",
                        PendingIntent.getActivity(this, 0,
                                new Intent(this, HomeActivity.class),
                                PendingIntentFlags.DEFAULT));
                foreground = true;
                break;
            case "jp.lorvavan.a2chMate.action.reloadBookmark":
                showNotification(1, "板の巡回を開始しました…", "板の巡回を開始しました…", null,
                        PendingIntent.getActivity(this, 0,
                                new Intent(this, HomeActivity.class),
                                PendingIntentFlags.DEFAULT));
                foreground = true;
                break;
            }
        }

        AppGlobals g = AppGlobals.getInstance(this);
        if (intent != null) {
            String intentAction = intent.getAction();
            String log = "RoidonService(action=" + intentAction + ")";
            if (CrashReporter.enabled) {
                FirebaseCrashlytics.getInstance().log(log);
            }
            if ("jp.lorvavan.a2chMate.action.reloadBookmark".equals(intentAction)) {
                MateApplication.onMainActivityCreated();
                // A manual reload takes ratedOnly from the intent extra, falling back to the saved
                // preference.
                g.reloadBookmarks(intent.getBooleanExtra("ratedOnly", Prefs.getBooleanPref(Prefs.unreadRatedOnly)), true);
            }
            if ("jp.lorvavan.a2chMate.action.reloadBookmarkAuto".equals(intentAction)) {
                g.reloadBookmarks(Prefs.getBooleanPref(Prefs.unreadRatedOnly), true);
            } else if ("jp.lorvavan.a2chMate.action.reloadBookmarkCancel".equals(intentAction)) {
                // Cancelling interrupts any reload task in progress, drops the queued request and
                // clears the lowest bit of g.flags.
                Future<?> task = g.reloadTask;
                if (task != null) {
                    task.cancel(true);
                }
                g.reloadRequest = null;
                g.flags &= ~1;
            } else if ("jp.lorvavan.a2chMate.action.sync2ch".equals(intentAction)
                    || "jp.lorvavan.a2chMate.action.sync2chAuto".equals(intentAction)) {
                g.startSync(intent);
            }
        }
        g.isRunning();

        // Same lock as syncStateObserver, so this check and stopSelf cannot interleave with the
        // observer's.
        synchronized (this) {
            if (!AppGlobals.getInstance(this).isRunning()) {
                stopSelf();
            }
        }

        // START_STICKY lets the system recreate the service after its process is killed,
        // redelivering a null intent.
        return START_STICKY;
    }

    /**
     * Every call goes through startForeground, so it both promotes the service and replaces the
     * notification with the same id; title and ticker may be null.
     */
    void showNotification(int id, String title, String text, String ticker, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "running")
                .setContentTitle(title)
                .setOngoing(true)
                .setContentText(text)
                .setTicker(ticker)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notify);
        Notification notification = builder.build();
        startForeground(id, notification);
    }
}
