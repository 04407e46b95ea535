/*
 * Builds and posts an auto-cancelling big-text notification tinted with the theme's primary color.
 * Each call takes its id from a counter stored in shared preferences that wraps within 3000 to
 * 4999, so a new notification gets a different id from the ones posted just before it.
 */
package o;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

public final class NotificationHelper {
  /**
   * The screen that asks for the notification permission (StartupFragment keeps one for itself).
   */
  public final Fragment fragment;

  public NotificationHelper(Fragment fragment) {
    this.fragment = fragment;
  }

  public static void showNotification(Context context,
                                      int iconId,
                                      CharSequence title,
                                      CharSequence content,
                                      CharSequence shortContent,
                                      int number,
                                      PendingIntent intent,
                                      Uri sound,
                                      long pattern,
                                      String channelKey) {

    // The expanded view and the ticker show shortContent, while the collapsed line shows content.
    NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle()
        .bigText(shortContent);
    // The value named pattern is passed to setWhen, so it is the timestamp the notification shows.
    Notification notification = new NotificationCompat.Builder(context, channelKey)
        .setStyle(notificationStyle)
        .setPriority(0)
        .setContentTitle(title)
        .setContentText(content)
        .setTicker(shortContent)
        .setContentIntent(intent)
        .setSmallIcon(iconId)
        .setSound(sound)
        .setAutoCancel(true)
        .setWhen(pattern)
        .build();

    SharedPreferences prefs = context.getSharedPreferences("notification", 0);
    // Trace: a stored 4999 is used and 5000 saved; the next call reads 5000, resets to 3000 and
    // saves 3001.
    int notificationId = prefs.getInt("id", 3000);
    if (notificationId > 4999) {
      notificationId = 3000;
    }
    prefs.edit().putInt("id", notificationId + 1)
        .apply();

    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The color is written on the already built Notification, so this must happen before notify.
    notification.color = ThemeStyle.from(context).primaryColor;
    notificationManager.notify(notificationId, notification);
  }
}
