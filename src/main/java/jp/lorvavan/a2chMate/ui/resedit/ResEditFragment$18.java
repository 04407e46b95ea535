/*
 * Fills the selection action menu with the name values kept in the app's input history, adding one
 * item per stored entry and adding no other items.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.view.ActionMode;
import android.view.Menu;
import android.widget.EditText;

import java.util.Iterator;

final class ResEditFragment$18 extends ResEditFragment.ResultCallback {
    private ResEditFragment fragment;

    ResEditFragment$18(ResEditFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Iterator iterator = this.fragment.appContainer.getInputHistory().getNames().iterator();
        // Every entry shares group 1, id 0 and order 10, so only the title tells them apart, and
        // insertion order decides their position.
        while(iterator.hasNext()) {
            menu.add(1, 0, 10, ((CharSequence)iterator.next()));
        }

        return true;
    }
}
