package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/res_edit_common: it holds the root alone, as no
 * screen reads a view of it. o.TalkAccountBinding (on o.TalkAccountBindingBase, which binds this
 * layout) is its first-commit binding; no screen uses it and it does not compile yet
 * (PostFragment/PostViewModel not built, PositionClickListener missing); once it does, the
 * mapper's case can point at it.
 */
public class ResEditCommonBinding extends RootOnlyBinding {

    public ResEditCommonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
