package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/res_list_setting_dialog: no screen of the app
 * reads a view of it, so it holds the root alone.
 */
public class ResListSettingDialogBinding extends RootOnlyBinding {

    public ResListSettingDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
