package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/terms_of_use_fragment: no screen of the app reads
 * a view of it, so it holds the root alone.
 */
public class TermsOfUseFragmentBinding extends RootOnlyBinding {

    public TermsOfUseFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
