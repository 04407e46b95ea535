package jp.lorvavan.a2chMate.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen widget of unread bookmarks (declared in the manifest).
 */
public class UnreadAppWidget extends AppWidgetProvider {

    /**
     * Asks every placed widget of this kind to update, after the unread counts changed.
     */
    public static void refresh(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, UnreadAppWidget.class));
        if (ids.length > 0) {
            Intent intent = new Intent(context, UnreadAppWidget.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }
}
