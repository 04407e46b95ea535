package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/archive_list_fragment: it holds the root alone.
 * The screen that inflates this layout, o.ArchiveListFragment casts it to ArchiveListBinding
 * (buttonBar, setTouchListener, setClickListener), not written yet: that needs o.ButtonBar; once
 * it is, point the mapper's case for this layout at it.
 */
public class ArchiveListFragmentBinding extends RootOnlyBinding {

    public ArchiveListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
