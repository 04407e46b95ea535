package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;

/**
 * The binding of layout/fragment_edit_text_preference_dialog: the message, the text field and
 * the two buttons (resetButton is the one that stores the text, okButton only closes).
 */
public class EditTextDialogBinding extends ViewDataBinding {
    public final TextView messageText;
    public final EditText inputField;
    public final Button resetButton;
    public final Button okButton;

    public EditTextDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.messageText = root.findViewById(R.id.message);
        this.inputField = root.findViewById(R.id.inputField);
        this.resetButton = root.findViewById(R.id.ok);
        this.okButton = root.findViewById(R.id.cancel);
        root.setTag(null);
    }

    /**
     * Inflates without attaching to container; the caller returns the root as its view.
     */
    public static EditTextDialogBinding inflate(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_edit_text_preference_dialog, container, false);
        return new EditTextDialogBinding(DataBindingUtil.getDefaultComponent(), root);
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
