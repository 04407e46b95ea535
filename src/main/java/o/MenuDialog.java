/*
 * Builds a ListView backed by a MenuBaseAdapter, shows it at once inside an AlertDialog, then
 * attaches the click listener and returns a handle holding both the dialog and the list. Clicks
 * map the position through the adapter, so they reach the visible item that was tapped, not the
 * menu item at that index.
 */
package o;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * A menu shown as a titled list dialog; a tapped row goes to the listener and, when it returns true,
 * closes the dialog. Written from its callers (PostFragment.showWriteMethodDialog,
 * UploadHistoryLongClickListener).
 */
public final class MenuDialog {
    public static abstract class OnItemClickListener {
        public abstract boolean onMenuItemClick(MenuItem item);
    }

    /**
     * Adds nothing to OnItemClickListener; show accepts either type.
     */
    public static abstract class ItemClickListener extends OnItemClickListener {
    }

    public final AlertDialog dialog;
    public final ListView listView;

    private MenuDialog(AlertDialog dialog, ListView listView) {
        this.dialog = dialog;
        this.listView = listView;
    }

    public static MenuDialog show(Activity activity, CharSequence title, Menu menu, OnItemClickListener listener) {
        // Uses the same one-TextView row layout that MenuBaseAdapter defaults to.
        return show(activity, title, menu, android.R.layout.simple_list_item_1, listener);
    }

    public static MenuDialog show(Activity activity, CharSequence title, Menu menu, int rowLayout, final OnItemClickListener listener) {
        ListView listView = new ListView(activity);
        final MenuBaseAdapter adapter = new MenuBaseAdapter(activity, rowLayout, menu);
        listView.setAdapter(adapter);
        // show() both creates and displays the dialog, so the returned handle's dialog is already
        // on screen.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(listView).show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener.onMenuItemClick(adapter.getItem(position))) {
                    dialog.dismiss();
                }
            }
        });
        return new MenuDialog(dialog, listView);
    }

    /**
     * AlertDialog holds one dismiss listener, so this replaces any set earlier.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
