/*
 * Fills a menu item with the icon and label of the activity that an explicit intent targets, then
 * attaches the intent and makes the item visible.
 */
package core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.view.MenuItem;

public final class MenuItemPopulator {
    public static boolean populateMenuItem(Context context, MenuItem menuItem, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 128 is PackageManager.GET_META_DATA; both lookups run before any setter is
            // called.
            PackageItemInfo activityInfo = packageManager.getActivityInfo(intent.getComponent(), 128);
            menuItem.setIcon(packageManager.getActivityIcon(intent.getComponent()));
            menuItem.setTitle(activityInfo.loadLabel(packageManager));
            menuItem.setIntent(intent);
            menuItem.setVisible(true);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }
}
