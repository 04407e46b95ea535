package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/home_row: no screen of the app reads a view of
 * it, so it holds the root alone.
 */
public class HomeRowBinding extends RootOnlyBinding {

    public HomeRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
