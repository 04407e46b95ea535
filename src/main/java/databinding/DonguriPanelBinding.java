package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * A root-only binding for layout/donguri_panel. The app's mapper now builds o.SettingsItemBindingImpl
 * for it, so nothing uses this class.
 */
public class DonguriPanelBinding extends RootOnlyBinding {

    public DonguriPanelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
