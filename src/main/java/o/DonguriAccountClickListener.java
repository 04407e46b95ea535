/*
 * Observer that shows a new account-setting dialog under the tag "donguriAccountSetting" on every
 * notification. The emitted value is ignored, and no check is made for a dialog already shown.
 */
package o;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

public final class DonguriAccountClickListener implements Observer {
    private FragmentManager fragmentManager;
    private ThreadAcornViewModel viewModel;

    public DonguriAccountClickListener(ThreadAcornViewModel vm, FragmentManager fm) {
        this.viewModel = vm;
        this.fragmentManager = fm;
    }

    public final void onChanged(Object value) {
        FragmentManager fragmentManager = this.fragmentManager;
        DonguriAccountDialogFragment.newInstance().show(fragmentManager, "donguriAccountSetting");
    }
}
