package o;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;

/**
 * Menu item helpers.
 */
public final class MenuItemHelper {
    private MenuItemHelper() {
    }

    /**
     * Gives the item the intent (its click reads it back) and shows the icon of the activity the
     * intent resolves to; an intent no activity answers keeps the current icon.
     */
    public static void setIcon(Context context, MenuItem item, Intent intent) {
        item.setIntent(intent);
        try {
            item.setIcon(context.getPackageManager().getActivityIcon(intent));
        } catch (PackageManager.NameNotFoundException e) {
            // no activity for the intent: keep the current icon
        }
    }
}
