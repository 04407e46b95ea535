package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/recyclerview_intent_chooser_item: no screen of
 * the app reads a view of it, so it holds the root alone.
 */
public class RecyclerviewIntentChooserItemBinding extends RootOnlyBinding {

    public RecyclerviewIntentChooserItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
