package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/save_image_dialog: it holds the root alone. The
 * screen that inflates this layout, jp.lorvavan.a2chMate.dialog.SaveImageDialog (an older
 * generation) uses common.SaveImageDialogBinding (e = root, setDialog, setState(DialogState));
 * once it is, point the mapper's case for this layout at it.
 */
public class SaveImageDialogBinding extends ViewDataBinding {

    public SaveImageDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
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
