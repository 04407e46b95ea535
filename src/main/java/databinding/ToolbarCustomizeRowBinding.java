package databinding;

import android.view.View;
<<<<<<< HEAD
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.ButtonInfo;
import o.SettingItemBinding;
import o.ToolbarTextButton;

/**
 * The binding the app's mapper builds for layout/toolbar_customize_row (a row of the toolbar
 * settings' button list): the views by id; the item's visibility checks the row's button.
 */
public class ToolbarCustomizeRowBinding extends SettingItemBinding {
    private boolean dirty = true;

    public ToolbarCustomizeRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, (ToolbarTextButton) root.findViewById(R.id.button),
                (TextView) root.findViewById(R.id.title));
=======

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/toolbar_customize_row: no screen of the app reads
 * a view of it, so it holds the root alone.
 */
public class ToolbarCustomizeRowBinding extends ViewDataBinding {

    public ToolbarCustomizeRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
>>>>>>> h56
        root.setTag(null);
        setRootTag(root);
    }

    @Override
<<<<<<< HEAD
    public void setItem(ButtonInfo item) {
        this.item = item;
        dirty = true;
        requestRebind();
    }

    @Override
=======
>>>>>>> h56
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
<<<<<<< HEAD
        return dirty;
=======
        return false;
>>>>>>> h56
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
<<<<<<< HEAD
        dirty = false;
        if (item != null) {
            settingView.setChecked(item.visible);
        }
=======
>>>>>>> h56
    }
}
