package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/choose_board_tree_item: it holds the root alone.
 * The screen that inflates this layout, o.BoardChooserDialog casts it to NodeItemBinding (root,
 * expandIcon, setListener, setNode, setLevel), not written yet: the dialog's OnItemClickHandler
 * and ItemViewHolder(ItemBinding) don't fit yet; once it is, point the mapper's case for this
 * layout at it.
 */
public class ChooseBoardTreeItemBinding extends ViewDataBinding {

    public ChooseBoardTreeItemBinding(DataBindingComponent bindingComponent, View root) {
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
