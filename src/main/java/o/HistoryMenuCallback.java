/*
 * Action mode callback for an edit text that fills the menu with the host activity's mail input
 * history.
 */
package o;

import android.view.ActionMode;
import android.view.Menu;
import android.widget.EditText;

final class HistoryMenuCallback extends ResEditFragment.EditTextCallback {

    private ResEditFragment fragment;

    HistoryMenuCallback(ResEditFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        for (String str : this.fragment.hostActivity.getInputHistory().getMailHistory()) {
            // Each entry gets group 1, item id 0 and order 10, so entries share one id and differ
            // only by title.
            menu.add(1, 0, 10, str);
        }
        return true;
    }
}
