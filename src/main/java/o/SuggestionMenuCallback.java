/*
 * Action mode callback for an edit text that lists the host activity's name input history as menu
 * items.
 */
package o;

import android.view.ActionMode;
import android.view.Menu;
import android.widget.EditText;

final class SuggestionMenuCallback extends ResEditFragment.EditTextCallback {

    private ResEditFragment fragment;

    SuggestionMenuCallback(ResEditFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        for (String str : this.fragment.hostActivity.getInputHistory().getNameHistory()) {
            // Each entry shares group 1, item id 0 and order 10, so items differ only by their
            // title.
            menu.add(1, 0, 10, str);
        }
        return true;
    }
}
