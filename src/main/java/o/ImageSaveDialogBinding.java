/*
 * Abstract data binding that exposes the image-save dialog's buttons, input field and two layouts
 * as public fields, together with a protected ImageSaveTask model. Subclasses implement bindModel
 * to attach a task.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ImageSaveDialogBinding extends ViewDataBinding {
    public final Button cancelButton;
    public final LinearLayout contentLayout;
    public final LinearLayout footerLayout;
    public final EditText inputField;
    public final Button moreButton;
    public final Button okButton;
    protected ImageSaveTask model;

    public abstract void bindModel(ImageSaveTask imageSaveTask);

    /**
     * The arguments do not follow field order: the first button becomes okButton, the second
     * cancelButton and the third moreButton, so callers must pass the views in that order.
     */
    protected ImageSaveDialogBinding(Object obj, View view, Button button, Button button2, EditText editText, LinearLayout linearLayout, Button button3, LinearLayout linearLayout2) {
        super(obj, view, 5);
        this.okButton = button;
        this.cancelButton = button2;
        this.inputField = editText;
        this.contentLayout = linearLayout;
        this.moreButton = button3;
        this.footerLayout = linearLayout2;
    }
}
