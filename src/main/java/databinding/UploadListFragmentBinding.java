package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/upload_list_fragment: no screen of the app reads
 * a view of it, so it holds the root alone.
 */
public class UploadListFragmentBinding extends RootOnlyBinding {

    public UploadListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
