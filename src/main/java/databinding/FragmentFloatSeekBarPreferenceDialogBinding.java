/*
 * Finds the seek bar preference dialog's views once, by id in the root, and hands them to
 * SeekBarDialogBinding. The layout binds no variables or expressions, so every binding hook does
 * nothing.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.SeekBarDialogBinding;

/**
 * The binding the app's mapper builds for layout/fragment_float_seek_bar_preference_dialog (the
 * int and float seek bar preferences' dialog): the views by id, nothing bound to expressions.
 */
public class FragmentFloatSeekBarPreferenceDialogBinding extends SeekBarDialogBinding {

    public FragmentFloatSeekBarPreferenceDialogBinding(DataBindingComponent bindingComponent, View root) {
        // The views are passed in the superclass's parameter order: cancel, ok, title, seek bar,
        // value text, summary. An id that is not in the layout gives null.
        super(bindingComponent, root, (Button) root.findViewById(R.id.cancel), (Button) root.findViewById(R.id.ok),
                (TextView) root.findViewById(R.id.title), (SeekBar) root.findViewById(R.id.seekBar),
                (TextView) root.findViewById(R.id.seekBarValue), (TextView) root.findViewById(R.id.summary));
        root.setTag(null);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The layout has no variables, so every variable id is reported as not set.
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
