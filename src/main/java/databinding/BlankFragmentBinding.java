package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/blank_fragment: it holds the root alone.
 * o.TabListFragment inflates it through TabGridInflater as TabGridBinding; neither is in the tree
 * yet; once it is, point the mapper's case for this layout at it.
 */
public class BlankFragmentBinding extends RootOnlyBinding {

    public BlankFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
