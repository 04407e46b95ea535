package o;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;

import app.ToolbarSettingsDialogFragment;

/**
 * Views and variables of the toolbar settings dialog layout (ToolbarSettingsDialogFragment).
 * ToolbarSettingsBinding implements the setters. The variables: gravity is the button size,
 * toolbarSize the button text size, title the toolbar position text, visible whether the size and
 * position options show.
 */
public abstract class ToolbarSettingsBindingBase extends ViewDataBinding {
    public final Button resetSizeButton;
    public final DndListView buttonListView;
    public final Button textSizeButton;
    public final Button gravityButton;
    public final Button sizeButton;
    public final Button titleButton;
    public final Button resetButton;
    protected ToolbarSettingsDialogFragment dialog;
    protected int toolbarSize;
    protected String title;
    protected boolean visible;
    protected int gravity;

    protected ToolbarSettingsBindingBase(Object bindingComponent, View root, Button resetSizeButton,
            DndListView buttonListView, Button textSizeButton, Button gravityButton, Button sizeButton,
            Button titleButton, Button resetButton) {
        super(bindingComponent, root, 0);
        this.resetSizeButton = resetSizeButton;
        this.buttonListView = buttonListView;
        this.textSizeButton = textSizeButton;
        this.gravityButton = gravityButton;
        this.sizeButton = sizeButton;
        this.titleButton = titleButton;
        this.resetButton = resetButton;
    }

    public int getButtonSize() {
        return gravity;
    }

    public int getButtonTextSize() {
        return toolbarSize;
    }

    public String getToolbarGravity() {
        return title;
    }

    public abstract void bindRow(ToolbarSettingsDialogFragment dialog);

    public abstract void setToolbarSize(int toolbarSize);

    public abstract void setTitle(String title);

    public abstract void setVisible(boolean visible);

    public abstract void setGravity(int gravity);
}
