/*
 * Finds the font select dialog's views once, by id in the constructor, and passes them to
 * FontSelectBinding. Nothing is bound to expressions, so the binding hooks report no work.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.FontSelectBinding;

/**
 * The binding the app's mapper builds for layout/fragment_font_select_preference_dialog (the font
 * select preference's dialog): the views by id, nothing bound to expressions.
 */
public class FragmentFontSelectPreferenceDialogBinding extends FontSelectBinding {

    public FragmentFontSelectPreferenceDialogBinding(DataBindingComponent bindingComponent, View root) {
        // The order follows the superclass's parameters: title, list, ok, cancel. This differs
        // from the seek bar dialog, which passes cancel first.
        super(bindingComponent, root, (TextView) root.findViewById(R.id.title), (ListView) root.findViewById(R.id.list),
                (Button) root.findViewById(R.id.ok), (Button) root.findViewById(R.id.cancel));
        root.setTag(null);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing ever waits to be bound, so executeBindings below can stay empty.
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
