/*
 * Observer that opens the settings panel dialog under the tag "donguriPanel" whenever it is
 * notified, ignoring the emitted value.
 */
package o;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

public final class DonguriPanelClickListener implements Observer {
    private FragmentManager fragmentManager;
    private ThreadAcornViewModel viewModel;

    public DonguriPanelClickListener(ThreadAcornViewModel vm, FragmentManager fm) {
        this.viewModel = vm;
        this.fragmentManager = fm;
    }

    public final void onChanged(Object value) {
        MateApplication.currentInstance();
        FragmentManager fragmentManager = this.fragmentManager;
        // The tag lookup keeps repeated notifications from stacking a second panel while one is
        // attached.
        if (fragmentManager.findFragmentByTag("donguriPanel") == null) {
            DonguriSettingsFragment.newInstance().show(fragmentManager, "donguriPanel");
        }
    }
}
