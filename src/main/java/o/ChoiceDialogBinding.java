/*
 * Data-binding base for a choice dialog with three radio options in a RadioGroup, two checkboxes
 * and two buttons, driven by a ChoiceState view model. The buttons, checkboxes and group are
 * public for callers, while the radio buttons stay private. Subclasses implement bindState to push
 * a state into the views.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.databinding.ViewDataBinding;

public abstract class ChoiceDialogBinding extends ViewDataBinding {
    protected ChoiceState viewModel;
    private RadioButton firstOption;
    private RadioButton secondOption;
    private RadioButton thirdOption;
    public final Button button;
    public final Button button2;
    public final CheckBox checkBox;
    public final CheckBox checkBox2;
    public final RadioGroup radioGroup;

    public abstract void bindState(ChoiceState state);

    protected ChoiceDialogBinding(Object bindingComponent, View root, RadioButton firstOption, RadioButton secondOption, Button button, CheckBox checkBox, RadioGroup radioGroup, CheckBox checkBox2, Button button2, RadioButton thirdOption) {
        // The 4 is ViewDataBinding's local field count, the number of observable fields this
        // binding tracks.
        super(bindingComponent, root, 4);
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.button = button;
        this.checkBox = checkBox;
        this.radioGroup = radioGroup;
        this.checkBox2 = checkBox2;
        this.button2 = button2;
        this.thirdOption = thirdOption;
    }
}
