package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/fragment_int_list_preference_dialog: no screen of
 * the app reads a view of it, so it holds the root alone.
 */
public class FragmentIntListPreferenceDialogBinding extends RootOnlyBinding {

    public FragmentIntListPreferenceDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
