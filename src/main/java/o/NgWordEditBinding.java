/*
 * Abstract data-binding class for the NG word edit layout. It exposes the word input, board field
 * and regex check box, and holds two bindable variables that subclasses set through bindViewModel
 * and bindModel.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class NgWordEditBinding extends ViewDataBinding {
    public final EditText wordInput;
    public final LabeledInput boardText;
    public final CheckBox regexCheck;
    protected ThemeStyle viewModel;
    protected LoginViewModel model;

    protected NgWordEditBinding(Object obj, View view, EditText editText, LabeledInput labeledInput, CheckBox checkBox) {
        // The 7 is the local field count handed to ViewDataBinding.
        super(obj, view, 7);
        this.wordInput = editText;
        this.boardText = labeledInput;
        this.regexCheck = checkBox;
    }

    public static NgWordEditBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        DataBindingUtil.getDefaultComponent();
        // The binding is inflated with attachToParent false, so viewGroup only supplies layout
        // params and the caller must add the root view itself.
        return (NgWordEditBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131558474, viewGroup, false, (Object) null);
    }

    public abstract void bindViewModel(ThemeStyle themeStyle);

    public abstract void bindModel(LoginViewModel loginViewModel);
}
