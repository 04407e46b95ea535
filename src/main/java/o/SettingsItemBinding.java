/*
 * Abstract data-binding base for the donguri_panel layout. It exposes nine views (two check boxes,
 * six buttons and a summary text) as final fields, plus a SettingsViewModel variable that
 * generated subclasses assign through setViewState. Callers inflate it, read the view fields and
 * bind the view model.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.lorvavan.a2chMate.R;

public abstract class SettingsItemBinding extends ViewDataBinding {
    protected SettingsItemBinding(final Object o, final View view, final CheckBox checkBox, final Button actionButton, final Button saveButton, final Button cancelButton, final Button deleteButton, final Button editButton, final TextView summaryText, final CheckBox enabledCheckBox, final Button closeButton) {
        // The 4 tells ViewDataBinding how many observable local fields the concrete subclass
        // tracks for rebinding.
        super(o, view, 4);
        this.checkBox = checkBox;
        this.actionButton = actionButton;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
        this.summaryText = summaryText;
        this.enabledCheckBox = enabledCheckBox;
        this.closeButton = closeButton;
    }

    public static SettingsItemBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        DataBindingUtil.getDefaultComponent();
        // attachToParent is false, so viewGroup supplies only layout parameters and the caller
        // adds the root view itself.
        return (SettingsItemBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.donguri_panel, viewGroup, false, null);
    }

    public abstract void setViewState(final SettingsViewModel p0);

    public final CheckBox checkBox;
    public final Button actionButton;
    public final Button saveButton;
    public final Button cancelButton;
    public final Button deleteButton;
    public final Button editButton;
    public final TextView summaryText;
    public final CheckBox enabledCheckBox;
    public final Button closeButton;
    protected SettingsViewModel viewState;
}
