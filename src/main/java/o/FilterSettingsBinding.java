/*
 * Abstract data binding holder for a filter settings layout. It exposes the layout's check boxes,
 * radio buttons, buttons, header and summary text as public fields, and keeps a filter model and a
 * settings model that subclasses receive through the two abstract setters.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class FilterSettingsBinding extends ViewDataBinding {
    public final android.widget.CheckBox autoCheck;
    public final android.widget.CheckBox enableCheck;
    public final android.widget.Button cancelButton;
    public final android.widget.Button clearButton;
    public final android.widget.RadioButton gridRadio;
    public final ArrowEditText header;
    public final android.widget.CheckBox lockCheck;
    public final android.widget.RadioButton listRadio;
    public final android.widget.RadioButton modeRadio;
    public final android.widget.CheckBox muteCheck;
    public final android.widget.CheckBox notifyCheck;
    public final android.widget.RadioGroup optionGroup;
    public final android.widget.Button okButton;
    public final android.widget.Button resetButton;
    public final android.widget.TextView summaryText;
    public final android.widget.CheckBox vibrateCheck;
    /**
     * Kept private, so unlike the other views the horizontal scroll view cannot be reached from
     * outside the binding.
     */
    private HorizontalScrollView scrollView;
    protected FilterModel filter;
    protected SettingsModel settings;
    /**
     * Receives views already resolved by the generated subclass. Argument order differs from field
     * order, so each argument is stored to its field by name; the second CheckBox argument,
     * autoCheck2, goes to enableCheck, not autoCheck.
     */
    protected FilterSettingsBinding(Object _bindingComponent, View _root, CheckBox autoCheck,
            RadioButton modeRadio, Button okButton, Button cancelButton,
            Button resetButton, CheckBox autoCheck2, CheckBox muteCheck, RadioButton listRadio,
            Button clearButton, RadioButton gridRadio, CheckBox notifyCheck,
            CheckBox vibrateCheck, ArrowEditText header, TextView summaryText,
            CheckBox lockCheck, RadioGroup optionGroup, HorizontalScrollView scrollView) {
        // The last argument is the base class's count of observed local fields, so this binding
        // observes none.
        super(_bindingComponent, _root, 0);
        this.autoCheck = autoCheck;
        this.modeRadio = modeRadio;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.resetButton = resetButton;
        this.enableCheck = autoCheck2;
        this.muteCheck = muteCheck;
        this.listRadio = listRadio;
        this.clearButton = clearButton;
        this.gridRadio = gridRadio;
        this.notifyCheck = notifyCheck;
        this.vibrateCheck = vibrateCheck;
        this.header = header;
        this.summaryText = summaryText;
        this.lockCheck = lockCheck;
        this.optionGroup = optionGroup;
        this.scrollView = scrollView;
    }
    public abstract void setFilter(FilterModel Filter);
    public abstract void setSettings(SettingsModel Settings);

}
