/*
 * Passes the menu list view, found by id, to ListViewHolder and stores the menu fragment when it
 * is set; nothing is bound through expressions, so there are never pending bindings.
 */
package databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.ListViewHolder;
import o.MenuDialogFragment;

/**
 * The binding the app's mapper builds for layout/simple_menu_dialog (MenuDialogFragment): the
 * list of menu items, by id.
 */
public class SimpleMenuDialogBinding extends ListViewHolder {

    public SimpleMenuDialogBinding(DataBindingComponent bindingComponent, View root) {
        // A layout without R.id.list gives a null list here.
        super(bindingComponent, root, (ListView) root.findViewById(R.id.list));
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void setMenuFragment(MenuDialogFragment menuDialogFragment) {
        // Only stored: no listener or adapter is attached to the list from here.
        this.menuFragment = menuDialogFragment;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
