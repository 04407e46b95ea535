package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/blank_fragment: it holds the root alone.
 * o.TabListFragment inflates it through TabGridInflater as TabGridBinding; neither is in the tree
 * yet; once it is, point the mapper's case for this layout at it.
 */
public class BlankFragmentBinding extends ViewDataBinding {

    public BlankFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
