package databinding;

import android.view.View;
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
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void setItem(ButtonInfo item) {
        this.item = item;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        if (item != null) {
            settingView.setChecked(item.visible);
        }
    }
}
