package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/billing2_activity: no screen of the app reads a
 * view of it, so it holds the root alone.
 */
public class Billing2ActivityBinding extends RootOnlyBinding {

    public Billing2ActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
