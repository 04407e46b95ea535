package o;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Shows a submenu of a popup menu as a titled list dialog. A tap goes to onMenuItemClick and
 * closes the dialog; closing it without a choice goes to onSubMenuDismissed with a null item.
 */
public final class SubMenuHelper {
    private SubMenuHelper() {
    }

    public interface Callback {
        boolean onMenuItemClick(MenuItem item);

        boolean onSubMenuDismissed(MenuItem item);
    }

    public static AlertDialog open(Context context, CharSequence title, MenuBuilder menu, final Callback callback) {
        final ArrayList<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item);
            }
        }
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        final boolean[] chosen = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(titles, (d, which) -> {
                    chosen[0] = true;
                    callback.onMenuItemClick(items.get(which));
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (!chosen[0]) {
                callback.onSubMenuDismissed(null);
            }
        });
        dialog.show();
        return dialog;
    }
}
