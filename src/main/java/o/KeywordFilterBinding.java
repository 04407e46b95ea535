/*
 * Abstract binding for the edit_keyword_dialog layout. It holds ten of the layout's views as
 * public final fields, plus the KeywordFilterViewModel that a subclass reads when it updates those
 * views. inflate builds an instance from the layout and casts the result to this type.
 * setViewModel is left to the subclass, which has to record the model and schedule a rebind.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import jp.lorvavan.a2chMate.R;

public abstract class KeywordFilterBinding extends ViewDataBinding
{
    /**
     * Null until setViewModel runs. The subclass reads this field on each bind and each time an
     * inverse listener fires, rather than keeping its own copy.
     */
    protected KeywordFilterViewModel viewModel;
    public final Button loginButton;
    public final Button registerButton;
    public final CheckBox rememberCheckBox;
    public final CheckBox autoLoginCheckBox;
    public final EditText idEditText;
    public final Button resetButton;
    public final CheckBox showPasswordCheckBox;
    public final CheckBox notifyCheckBox;
    public final CheckBox keepSignedCheckBox;
    public final TextView statusText;
    
    protected KeywordFilterBinding(final Object o, final View view, final Button loginButton, final Button registerButton, final CheckBox rememberCheckBox, final CheckBox autoLoginCheckBox, final EditText idEditText, final Button resetButton, final CheckBox showPasswordCheckBox, final CheckBox notifyCheckBox, final CheckBox keepSignedCheckBox, final TextView statusText) {
        // The 8 is the number of observable slots this binding can watch. KeywordFilterBindingImpl
        // registers slots 0 through 7, one for each observable model field.
        super(o, view, 8);
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.rememberCheckBox = rememberCheckBox;
        this.autoLoginCheckBox = autoLoginCheckBox;
        this.idEditText = idEditText;
        this.resetButton = resetButton;
        this.showPasswordCheckBox = showPasswordCheckBox;
        this.notifyCheckBox = notifyCheckBox;
        this.keepSignedCheckBox = keepSignedCheckBox;
        this.statusText = statusText;
    }
    
    public static KeywordFilterBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        DataBindingUtil.getDefaultComponent();
        // attachToParent is false, so the caller has to add the returned root view itself. The
        // binding component is passed as null.
        return (KeywordFilterBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.edit_keyword_dialog, viewGroup, false, null);
    }
    
    public abstract void setViewModel(final KeywordFilterViewModel viewModel);
}
