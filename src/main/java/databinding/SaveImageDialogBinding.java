package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * A root-only binding for layout/save_image_dialog. The app's mapper now builds the layout's
 * first-commit binding, o.SaveDialogBinding, so nothing uses this class. (The older-generation
 * jp.lorvavan.a2chMate.dialog.SaveImageDialog, not built, names common.SaveImageDialogBinding.)
 */
public class SaveImageDialogBinding extends RootOnlyBinding {

    public SaveImageDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
