/*
 * Registers six notification channels by id (running, autoFavorite, moved, reply, reply2,
 * saveImage) with the system NotificationManager, one after another, reusing a single variable.
 */
package o;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The start's API 26+ setup (RoidonApp.onCreate calls it on API 26 and later): the app's
 * notification channels, the same channels the older application class (MateApplication) creates
 * at the end of its onCreate.
 */
public final class Api26Setup {
    private Api26Setup() {
    }

    public static void apply(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the manager no channel can be made, so the start fails with an exception instead
        // of carrying on without channels.
        if (manager == null) {
            throw new RuntimeException("notification\u3092\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093");
        }
        // Creating a channel whose id already exists keeps the importance and other settings the
        // user changed, so running this on every start does not reset them.
        NotificationChannel channel = new NotificationChannel("running", "巡回/ダウンロード中", NotificationManager.IMPORTANCE_LOW);
        // 1 is Notification.VISIBILITY_PUBLIC; every other channel uses 0, VISIBILITY_PRIVATE.
        channel.setLockscreenVisibility(1);
        manager.createNotificationChannel(channel);

        channel = new NotificationChannel("autoFavorite", "自動お気に入り/検索スレ", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLockscreenVisibility(0);
        manager.createNotificationChannel(channel);

        // moved and saveImage get an empty user-visible name.
        channel = new NotificationChannel("moved", "", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLockscreenVisibility(0);
        manager.createNotificationChannel(channel);

        channel = new NotificationChannel("reply", "書き込みマークへの返信", NotificationManager.IMPORTANCE_DEFAULT);
        // Only reply and reply2 set a light colour, both the same value.
        channel.setLightColor(-16711936);
        channel.setLockscreenVisibility(0);
        manager.createNotificationChannel(channel);

        channel = new NotificationChannel("reply2", "マークしたレスへの返信", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLightColor(-16711936);
        channel.setLockscreenVisibility(0);
        manager.createNotificationChannel(channel);

        channel = new NotificationChannel("saveImage", "", NotificationManager.IMPORTANCE_LOW);
        channel.setLockscreenVisibility(0);
        manager.createNotificationChannel(channel);
    }
}
