package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;

/**
 * The binding of layout/simple_list_dialog: a title over a single-choice list. The choice dialogs
 * and the list preferences' dialogs fill it.
 */
public class ListDialogBinding extends ViewDataBinding {
    public final TextView title;
    public final ListView list;

    public ListDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.title = root.findViewById(R.id.title);
        this.list = root.findViewById(R.id.list);
        root.setTag(null);
    }

    /**
     * Inflates without attaching to container; the caller returns the root as its view.
     */
    public static ListDialogBinding inflate(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.simple_list_dialog, container, false);
        return new ListDialogBinding(DataBindingUtil.getDefaultComponent(), root);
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
