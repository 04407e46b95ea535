package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/bbs_menu_dialog: no screen of the app reads a
 * view of it, so it holds the root alone.
 */
public class BbsMenuDialogBinding extends RootOnlyBinding {

    public BbsMenuDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
