package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * A root-only binding for layout/cloudflare_challenge. The app's mapper now builds the layout's
 * first-commit binding, o.ChallengeBindingImpl, so nothing uses this class.
 */
public class CloudflareChallengeBinding extends RootOnlyBinding {

    public CloudflareChallengeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
