package o;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.lorvavan.a2chMate.R;

/**
 * The views of layout choose_board_dialog (0x7f0d003f), BoardChooserDialog's board tree: the root
 * and its list; the dialog is kept as the binding's variable.
 */
public class ChooserDialogBinding extends ViewDataBinding {
    public final View root;
    public final RecyclerView recyclerView;
    protected BoardChooserDialog fragment;

    public ChooserDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
        setRootTag(root);
    }

    public void setFragment(BoardChooserDialog fragment) {
        this.fragment = fragment;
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
