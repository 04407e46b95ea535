package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/simple_dialog_footer_ok_cancel: no screen of the
 * app reads a view of it, so it holds the root alone.
 */
public class SimpleDialogFooterOkCancelBinding extends RootOnlyBinding {

    public SimpleDialogFooterOkCancelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
