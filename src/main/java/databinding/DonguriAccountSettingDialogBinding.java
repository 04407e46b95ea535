package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/donguri_account_setting_dialog: no screen of the
 * app reads a view of it, so it holds the root alone.
 */
public class DonguriAccountSettingDialogBinding extends RootOnlyBinding {

    public DonguriAccountSettingDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
