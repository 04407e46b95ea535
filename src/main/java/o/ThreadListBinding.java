package o;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/thread_list (ThreadListFragment's list): the root
 * holds the list and its empty text, which the fragment's base finds by id; the list state is kept
 * for the fragment.
 */
public class ThreadListBinding extends ViewDataBinding {
    protected Object state;

    public ThreadListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    public void setState(Object state) {
        this.state = state;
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
