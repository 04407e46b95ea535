package o;

import android.view.View;

/**
 * The donguri panel's account button: opens the donguri account setting dialog in the panel's
 * child fragment manager, where the panel listens for the "acorn" result.
 */
public final class SaveClickListener implements View.OnClickListener {
    private DonguriSettingsFragment fragment;

    public SaveClickListener(DonguriSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DonguriAccountDialogFragment.newInstance().show(this.fragment.getChildFragmentManager(), "donguriAccountSetting");
    }
}
