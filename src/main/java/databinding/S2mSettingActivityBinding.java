package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/s2m_setting_activity: no screen of the app reads
 * a view of it, so it holds the root alone.
 */
public class S2mSettingActivityBinding extends RootOnlyBinding {

    public S2mSettingActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
