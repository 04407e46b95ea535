package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/save_image_dialog: it holds the root alone. The
 * screen that inflates this layout, jp.lorvavan.a2chMate.dialog.SaveImageDialog (an older
 * generation) uses common.SaveImageDialogBinding (e = root, setDialog, setState(DialogState));
 * once it is, point the mapper's case for this layout at it.
 */
public class SaveImageDialogBinding extends RootOnlyBinding {

    public SaveImageDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
