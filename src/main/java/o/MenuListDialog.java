package o;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Shows a menu resource as a list dialog with a title; the tapped item goes to the listener.
 * Written from its caller (DeleteConfirmListener).
 */
public final class MenuListDialog {
    private MenuListDialog() {
    }

    public static void showMenuDialog(Activity activity, int titleRes, int menuRes, final MenuItem.OnMenuItemClickListener listener) {
        // A PopupMenu is only used to inflate the resource into a Menu; it is never shown.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.getMenuInflater().inflate(menuRes, menu);
        final ArrayList<MenuItem> items = new ArrayList<>();
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item);
                titles.add(item.getTitle());
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setItems(titles.toArray(new CharSequence[0]), (dialog, which) -> listener.onMenuItemClick(items.get(which)))
                .show();
    }
}
