/*
 * Binds the color dialog layout by looking up its five views once in the constructor. The binding
 * declares no variables and runs no expressions, so whoever holds it fills and tints the views
 * itself, and setState only records the dialog.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;

/**
 * The binding the app's mapper builds for layout/choose_material_theme_color_dialog
 * (ColorPickerDialog): the two swatch areas the dialog fills, the preview text and the two
 * buttons it tints.
 */
public class ColorPickerDialogBinding extends ViewDataBinding {
    public final LinearLayout headerLayout;
    public final LinearLayout footerLayout;
    public final TextView messageText;
    public final Button primaryButton;
    public final Button secondaryButton;
    protected ColorPickerDialog state;

    public ColorPickerDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The header field holds the accent_colors view and the footer field holds the
        // material_colors view.
        this.headerLayout = (LinearLayout) root.findViewById(R.id.accent_colors);
        this.footerLayout = (LinearLayout) root.findViewById(R.id.material_colors);
        this.messageText = (TextView) root.findViewById(R.id.message);
        this.primaryButton = (Button) root.findViewById(R.id.primary_button);
        this.secondaryButton = (Button) root.findViewById(R.id.secondary_button);
        // The root's tag is cleared first, then setRootTag stores this binding on the root so the
        // binding can be found again from that view.
        root.setTag(null);
        setRootTag(root);
    }

    public void setState(ColorPickerDialog state) {
        this.state = state;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is accepted, so setting a value through the generic data binding path
        // always reports false.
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
