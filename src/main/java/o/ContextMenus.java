/*
 * Shows a code-built menu in the app's menu dialog, one row per item, and passes clicks and long
 * presses straight to the caller's handler.
 */
package o;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.MenuItem;

import jp.lorvavan.a2chMate.R;

/** A menu built in code (a link's menu), shown in the app's menu dialog; its handler takes the items. */
public final class ContextMenus {
    public static Dialog showContextMenu(Activity activity, String title, Menu menu, final MenuHelper.MenuItemHandler handler) {
        // The dialog is shown before it is returned, so the caller gets it only to keep or dismiss
        // it; each listener method returns whatever the handler returns.
        Dialog dialog = DialogFactory.createDialog(activity, title, new MenuBaseAdapter(activity, R.layout.menu_dialog_row, menu),
                new DialogFactory.PopupListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return handler.onMenuItemClick(item);
                    }

                    @Override
                    public boolean onMenuItemLongClick(MenuItem item) {
                        return handler.onMenuItemLongClick(item);
                    }
                }, R.layout.menu_dialog);
        dialog.show();
        return dialog;
    }
}
