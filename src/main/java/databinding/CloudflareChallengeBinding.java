package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/cloudflare_challenge: no screen of the app reads
 * a view of it, so it holds the root alone.
 */
public class CloudflareChallengeBinding extends RootOnlyBinding {

    public CloudflareChallengeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
