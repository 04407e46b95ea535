package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/oekaki_list_fragment: it holds the root alone.
 * The screen that inflates this layout, o.OekakiListFragment casts it to OekakiListBinding (c =
 * root, setToolbarViewModel), not written yet: the fragment's getToolbarViewModel() type is not in
 * the tree; once it is, point the mapper's case for this layout at it.
 */
public class OekakiListFragmentBinding extends ViewDataBinding {

    public OekakiListFragmentBinding(DataBindingComponent bindingComponent, View root) {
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
