package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/search_nav: no screen of the app reads a view of
 * it, so it holds the root alone.
 */
public class SearchNavBinding extends RootOnlyBinding {

    public SearchNavBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
