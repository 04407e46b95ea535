package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for the layouts whose own binding class does not compile yet
 * (backup_fragment, simple_menu_dialog): the root alone.
 */
public class UnbuiltLayoutBinding extends RootOnlyBinding {

    public UnbuiltLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
