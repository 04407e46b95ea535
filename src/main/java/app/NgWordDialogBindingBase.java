/*
 * Declares the NG item dialog's binding as an abstract data binding that holds its seventeen
 * views, plus an NgWordEditorDialog and an NgType variable. The concrete binding sets the
 * variables through setSettings and setFilter. The dialog reads the views through these public
 * fields.
 */
package app;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import o.ArrowEditText;
import o.NgType;
import o.NgWordEditorDialog;

/**
 * The views and variables of the NG item dialog binding (NgWordDialogBinding), in the order its
 * constructor passes them. The flagNN checks each show one item flag bit (flag04Off is checked
 * when bit 4, "disabled", is clear). Written from NgWordDialogBinding and NgWordEditorDialog.
 */
public abstract class NgWordDialogBindingBase extends ViewDataBinding {
    public final CheckBox enableCheck;
    public final RadioButton modeRadio;
    public final Button okButton;
    public final Button cancelButton;
    public final Button resetButton;
    public final CheckBox flag80Check;
    public final CheckBox flag04OffCheck;
    public final RadioButton listRadio;
    public final Button clearButton;
    public final RadioButton gridRadio;
    public final CheckBox flag08Check;
    public final CheckBox flag100Check;
    public final ArrowEditText header;
    public final TextView summaryText;
    public final CheckBox flag01Check;
    public final RadioGroup optionGroup;
    public final HorizontalScrollView typeScroll;

    /**
     * Kept protected so the concrete binding can read the variable when it binds the views.
     */
    protected NgWordEditorDialog settings;
    /**
     * The NG type the dialog is editing, set through setFilter.
     */
    protected NgType filter;

    protected NgWordDialogBindingBase(Object bindingComponent, View root, CheckBox enableCheck,
            RadioButton modeRadio, Button okButton, Button cancelButton, Button resetButton,
            CheckBox flag80Check, CheckBox flag04OffCheck, RadioButton listRadio, Button clearButton,
            RadioButton gridRadio, CheckBox flag08Check, CheckBox flag100Check, ArrowEditText header,
            TextView summaryText, CheckBox flag01Check, RadioGroup optionGroup,
            HorizontalScrollView typeScroll) {
        // The 0 is the count of observed local fields, so this base tracks no observable field
        // itself.
        super(bindingComponent, root, 0);
        this.enableCheck = enableCheck;
        this.modeRadio = modeRadio;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.resetButton = resetButton;
        this.flag80Check = flag80Check;
        this.flag04OffCheck = flag04OffCheck;
        this.listRadio = listRadio;
        this.clearButton = clearButton;
        this.gridRadio = gridRadio;
        this.flag08Check = flag08Check;
        this.flag100Check = flag100Check;
        this.header = header;
        this.summaryText = summaryText;
        this.flag01Check = flag01Check;
        this.optionGroup = optionGroup;
        this.typeScroll = typeScroll;
    }

    /**
     * Implemented by the concrete binding, which receives the dialog as its settings variable.
     */
    public abstract void setSettings(NgWordEditorDialog settings);

    /**
     * Implemented by the concrete binding, which receives the NG type as its filter variable.
     */
    public abstract void setFilter(NgType filter);
}
