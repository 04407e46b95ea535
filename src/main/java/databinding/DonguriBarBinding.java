package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/donguri_bar: it holds the root alone, as no
 * screen reads a view of it. o.ThreadAcornBinding (on o.ThreadAcornBindingBase, which inflates
 * this layout) is its first-commit binding; no screen uses it and it does not compile yet
 * (ThreadAcornViewModel, BadgeView missing); once it does, the mapper's case can point at it.
 */
public class DonguriBarBinding extends RootOnlyBinding {

    public DonguriBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
