/*
 * Holds the four views of a text input dialog layout, namely two buttons, an input field and a
 * message text, and inflates that layout into a binding of this type.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.lorvavan.a2chMate.R;

public abstract class InputDialogBinding extends ViewDataBinding {
    protected InputDialogBinding(final Object o, final View view, final Button okButton, final EditText inputField, final Button resetButton, final TextView messageText) {
        super(o, view, 0);
        this.okButton = okButton;
        this.inputField = inputField;
        this.resetButton = resetButton;
        this.messageText = messageText;
    }

    public static InputDialogBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        DataBindingUtil.getDefaultComponent();
        // Inflates fragment_edit_text_preference_dialog without attaching it to viewGroup, which
        // only supplies layout parameters, and casts the result, so that layout must produce this
        // binding type.
        return (InputDialogBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_edit_text_preference_dialog, viewGroup, false, null);
    }

    public final Button okButton;
    public final EditText inputField;
    public final Button resetButton;
    public final TextView messageText;
}
