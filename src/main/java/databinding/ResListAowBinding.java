package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/res_list_aow: no screen of the app reads a view
 * of it, so it holds the root alone.
 */
public class ResListAowBinding extends RootOnlyBinding {

    public ResListAowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
