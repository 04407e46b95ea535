package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/donguri_bar: it holds the root alone, as no
 * screen reads a view of it. o.ThreadAcornBinding (on o.ThreadAcornBindingBase, which inflates
 * this layout) is its first-commit binding; no screen uses it and it does not compile yet
 * (ThreadAcornViewModel, BadgeView missing); once it does, the mapper's case can point at it.
 */
public class DonguriBarBinding extends ViewDataBinding {

    public DonguriBarBinding(DataBindingComponent bindingComponent, View root) {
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
