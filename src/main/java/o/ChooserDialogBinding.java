/*
 * A hand-written binding with no bound variables. The constructor finds the board list by id and
 * registers the binding on the root view. setFragment only stores the dialog, and every binding
 * hook reports that it has nothing to do.
 */
package o;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.lorvavan.a2chMate.R;

/**
 * The binding the app's mapper builds for layout/choose_board_dialog (BoardChooserDialog): the
 * board tree's list, and the dialog it is bound to.
 */
public class ChooserDialogBinding extends ViewDataBinding {
    public final View root;
    public final RecyclerView recyclerView;
    protected BoardChooserDialog fragment;

    public ChooserDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields, so no observed field ever reaches onFieldChange.
        super(bindingComponent, root, 0);
        this.root = root;
        // findViewById gives null if the layout lacks R.id.recyclerView, and the cast then stores
        // null.
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // Clears the view's plain tag before setRootTag stores this binding on the root view.
        root.setTag(null);
        setRootTag(root);
    }

    public void setFragment(BoardChooserDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Rejects every variable id, so setFragment is the only way to hand over the dialog.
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
