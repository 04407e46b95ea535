package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/recent_image_item: no screen of the app reads a
 * view of it, so it holds the root alone.
 */
public class RecentImageItemBinding extends RootOnlyBinding {

    public RecentImageItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
