/*
 * Hands the theme list view, found by id, to ThemePickerBinding and keeps the picker fragment
 * given to bind. There are no expressions and no pending bindings.
 */
package databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.ThemePickerBinding;
import o.ThemePickerFragment;

/**
 * The binding the app's mapper builds for layout/theme_list_dialog: the views by id, nothing bound
 * to expressions.
 */
public class ThemeListDialogBinding extends ThemePickerBinding {

    public ThemeListDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, (ListView) root.findViewById(R.id.list));
        root.setTag(null);
    }

    @Override
    public void bind(ThemePickerFragment fragment) {
        // Stores the fragment only; the list gets no adapter or listener here.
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
