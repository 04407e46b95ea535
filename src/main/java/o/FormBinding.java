/*
 * Base type for a data-bound search form: it holds the views that bindings read and write, the
 * SearchViewModel, and an inflate helper. inflate builds the layout through ViewDataBinding, and
 * storing a model and rebinding is left to a subclass through setModel.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FormBinding extends ViewDataBinding {
    public final ShortcutListView emptyTextView;
    public final EditText editText;
    protected SearchViewModel model;
    private View captionField;
    private ButtonBarView callbacksField;
    private View componentField;
    private View contentField;
    private View valueField;

    protected FormBinding(Object obj, View view, View captionView, ButtonBarView buttonBarView, View modeSwitchButton, ShortcutListView emptyTextView, View fileNameView, View optionsView, EditText editText) {
        // 16 is the number of observable slots the binding may register, which matches slots 0–15
        // used by FormBindingImpl.
        super(obj, view, 16);
        this.captionField = captionView;
        this.callbacksField = buttonBarView;
        this.componentField = modeSwitchButton;
        this.emptyTextView = emptyTextView;
        this.contentField = fileNameView;
        this.valueField = optionsView;
        this.editText = editText;
    }

    public static FormBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Inflates with no parent and without attaching, using the default binding component.
        return (FormBinding) ViewDataBinding.inflateInternal(inflater, 2131558589, null, false, null);
    }

    public abstract void setModel(SearchViewModel formModel);
}
