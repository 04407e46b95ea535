package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/ng_editor_fragment: it holds the root alone.
 * o.NgWordListFragment, which inflates this layout, casts it to ListPageBinding (root, container,
 * countView, footerView, titleView), not written: nothing opens that fragment; the live NG editor
 * is NGEditorFragment with o.NgEditorBinding on layout fragment_ng_editor.
 */
public class NgEditorFragmentBinding extends RootOnlyBinding {

    public NgEditorFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
