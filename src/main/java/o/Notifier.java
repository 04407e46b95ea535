/*
 * Builds one auto-cancelling notification on the "running" channel and posts it under a fixed id,
 * so a new notice replaces one still shown.
 */
package o;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Posts the app's one-line notices (the start's "the app was updated" notice) on the general
 * channel.
 */
public final class Notifier {
    private static final int NOTICE_ID = 1;

    private Notifier() {
    }

    public static void notify(Context context, CharSequence title, CharSequence text) {
        // An application declaring no icon (0) gets the system sync icon instead.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "running")
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_sync)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTICE_ID, builder.build());
    }
}
