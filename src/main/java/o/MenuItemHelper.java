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
     * Shows the icon of the activity the intent resolves to; an intent no activity answers
     * leaves the item as it is.
     */
    public static void setIcon(Context context, MenuItem item, Intent intent) {
        try {
            item.setIcon(context.getPackageManager().getActivityIcon(intent));
        } catch (PackageManager.NameNotFoundException e) {
            // no activity for the intent: keep the current icon
        }
    }
}
