package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/blank_fragment: it holds the root alone.
 * o.TabListFragment inflates the layout through TabGridBinding.inflate, not through the mapper.
 */
public class BlankFragmentBinding extends RootOnlyBinding {

    public BlankFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
