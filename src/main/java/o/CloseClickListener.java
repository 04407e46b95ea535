package o;

import android.view.View;

/**
 * The donguri panel's close button: closes the panel.
 */
public final class CloseClickListener implements View.OnClickListener {
    private DonguriSettingsFragment fragment;

    public CloseClickListener(DonguriSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}
