/*
 * Menu item click handler that replaces the edit text's content with its stored string and moves
 * the cursor to the end, so typing continues after the inserted text.
 */
package o;

import android.view.MenuItem;
import android.widget.EditText;

final class SetTextMenuClickListener implements MenuItem.OnMenuItemClickListener {

    private EditText editText;

    private String text;

    private ResEditFragment fragment;

    SetTextMenuClickListener(ResEditFragment fragment, EditText editText, String text) {
        this.fragment = fragment;
        this.editText = editText;
        this.text = text;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.editText.setText(this.text);
        this.editText.setSelection(this.editText.length());
        return true;
    }
}
