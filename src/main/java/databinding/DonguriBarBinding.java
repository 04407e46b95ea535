package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * A root-only binding for layout/donguri_bar. The app's mapper now builds the layout's
 * first-commit binding, o.ThreadAcornBinding (the post editor's donguri bar), so nothing uses
 * this class.
 */
public class DonguriBarBinding extends RootOnlyBinding {

    public DonguriBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
