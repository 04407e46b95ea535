package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/donguri_panel: no screen of the app reads a view
 * of it, so it holds the root alone.
 */
public class DonguriPanelBinding extends RootOnlyBinding {

    public DonguriPanelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
