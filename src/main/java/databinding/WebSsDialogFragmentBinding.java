package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/web_ss_dialog_fragment: no screen of the app
 * reads a view of it, so it holds the root alone.
 */
public class WebSsDialogFragmentBinding extends RootOnlyBinding {

    public WebSsDialogFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
