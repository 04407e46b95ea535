package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/res_edit_common: it holds the root alone, as no
 * screen reads a view of it. o.TalkAccountBinding (on o.TalkAccountBindingBase, which binds this
 * layout) is its first-commit binding; no screen uses it and it does not compile yet
 * (PostFragment/PostViewModel/ImageGridView/PositionClickListener missing); once it does, the
 * mapper's case can point at it.
 */
public class ResEditCommonBinding extends ViewDataBinding {

    public ResEditCommonBinding(DataBindingComponent bindingComponent, View root) {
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
