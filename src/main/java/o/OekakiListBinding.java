package o;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/oekaki_list_fragment (OekakiListFragment): the
 * root (rootView), whose list the fragment's base finds by id, and the toolbar view model it is bound to
 * (OekakiListFragment passes its getViewModel(); kept as an Object).
 */
public class OekakiListBinding extends ViewDataBinding {
    public final View rootView;
    protected Object toolbarViewModel;

    public OekakiListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.rootView = root;
        root.setTag(null);
        setRootTag(root);
    }

    public void setToolbarViewModel(Object toolbarViewModel) {
        this.toolbarViewModel = toolbarViewModel;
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
