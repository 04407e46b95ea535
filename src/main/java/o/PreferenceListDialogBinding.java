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
 * The list preferences' dialog (layout/preference_list_dialog): a title over a single-choice
 * list. In the first commit its callers named it ListDialogBinding, like the simple list dialog's
 * binding, a different class (title, list and two buttons) that keeps that name.
 */
public class PreferenceListDialogBinding extends ViewDataBinding {
    public final TextView titleView;
    public final ListView entryView;

    public PreferenceListDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.titleView = root.findViewById(R.id.title);
        this.entryView = root.findViewById(R.id.list);
        root.setTag(null);
    }

    /**
     * Inflates without attaching to container; the caller returns the root as its view.
     */
    public static PreferenceListDialogBinding inflate(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.preference_list_dialog, container, false);
        return new PreferenceListDialogBinding(DataBindingUtil.getDefaultComponent(), root);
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
