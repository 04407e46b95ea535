package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/keyword_list_dialog: no screen of the app reads a
 * view of it, so it holds the root alone.
 */
public class KeywordListDialogBinding extends RootOnlyBinding {

    public KeywordListDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
