package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import o.MenuGroupRowBinding;

/**
 * The binding the app's mapper builds for layout/setting_menu_panel (MenuListAdapter's group
 * rows): o.MenuGroupRowBinding keeps the root and wires the item views to the click listener.
 */
public class SettingMenuPanelBinding extends MenuGroupRowBinding {

    public SettingMenuPanelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        root.setTag(null);
        setRootTag(root);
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
