package o;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Shows a menu resource as a titled list dialog. A tap goes to onMenuItemClick, a long press to
 * onMenuItemLongClick; the dialog closes when the handler returns true.
 */
public final class MenuHelper {
    private MenuHelper() {
    }

    /**
     * Item handlers; every default declines. A long press that is not handled is offered to
     * onContextItemClick.
     */
    public static class MenuItemHandler {
        public boolean onMenuItemClick(MenuItem menuItem) {
            return false;
        }

        public boolean onMenuItemLongClick(MenuItem menuItem) {
            return onContextItemClick(menuItem);
        }

        public boolean onContextItemClick(MenuItem menuItem) {
            return false;
        }
    }

    /**
     * onPrepareMenu can hide or remove items before the dialog is built; returning false shows
     * nothing.
     */
    public abstract static class Callback extends MenuItemHandler {
        public boolean onPrepareMenu(Menu menu) {
            return true;
        }
    }

    public static AlertDialog showMenu(Activity activity, int titleRes, int menuRes, final Callback callback) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(menuRes, menu);
        if (!callback.onPrepareMenu(menu)) {
            return null;
        }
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
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes != 0 ? activity.getText(titleRes) : null)
                .setItems(titles, null)
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (callback.onMenuItemClick(items.get(position))) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (callback.onMenuItemLongClick(items.get(position))) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });
        });
        dialog.show();
        return dialog;
    }
}
