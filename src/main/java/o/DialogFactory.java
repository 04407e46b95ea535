package o;

import android.app.Dialog;
import android.content.Context;
import android.view.MenuItem;
import android.widget.ListView;

/**
 * A menu shown as a dialog: the title, one row per menu item (a MenuBaseAdapter), and the bar of
 * the layout under the rows. Tapping a row closes the dialog and hands the item to the listener; a
 * long press hands it over and closes the dialog when the listener took it.
 */
public final class DialogFactory {
    /** Who handles the items of a menu dialog. */
    public interface PopupListener {
        boolean onMenuItemClick(MenuItem item);

        boolean onMenuItemLongClick(MenuItem item);
    }

    private DialogFactory() {
    }

    /** layoutRes holds the list (android:id/list) and whatever the caller looks up in it. */
    public static Dialog createDialog(Context context, String title, MenuBaseAdapter adapter,
            PopupListener listener, int layoutRes) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        dialog.setContentView(layoutRes);
        ListView list = dialog.findViewById(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            MenuItem item = adapter.getItem(position);
            dialog.dismiss();
            if (listener != null) {
                listener.onMenuItemClick(item);
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            MenuItem item = adapter.getItem(position);
            if (listener != null && listener.onMenuItemLongClick(item)) {
                dialog.dismiss();
                return true;
            }
            return false;
        });
        return dialog;
    }
}
