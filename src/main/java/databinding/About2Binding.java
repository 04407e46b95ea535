package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/about2: no screen of the app reads a view of it,
 * so it holds the root alone.
 */
public class About2Binding extends RootOnlyBinding {

    public About2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
