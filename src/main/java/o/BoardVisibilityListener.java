/*
 * Saves a category check box's new state into the menu's preferences when the box is clicked.
 */
package o;

import android.view.View;
import android.widget.CheckBox;

final class BoardVisibilityListener implements View.OnClickListener {
    private BoardMenuDialog outerFragment;
    private BoardSite loaded;

    BoardVisibilityListener(BoardMenuDialog dialog, BoardSite menu) {
        this.outerFragment = dialog;
        this.loaded = menu;
    }

    @Override
    public final void onClick(View view) {
        BoardSite loaded = this.loaded;
        String tag = (String) view.getTag();
        boolean checked = ((CheckBox) view).isChecked();

        // The key is built as menu + tag + _enable, so a tag of 7 gives menu7_enable before the
        // menu's key method is applied. A CheckBox has already toggled when its click listener
        // runs, so isChecked is the new state.
        loaded.prefs.edit().putBoolean(loaded.key("menu" + tag + "_enable"), checked).apply();
    }
}
