/*
 * Click listener that opens a fixed documentation page through
 * MateApplication.openExternalChooser, using the activity of the DonguriSettingsFragment it was
 * given.
 */
package o;

import android.view.View;

public final class OpenDocsClickListener implements View.OnClickListener {
    private DonguriSettingsFragment fragment;

    public OpenDocsClickListener(DonguriSettingsFragment donguriFragment) {
        this.fragment = donguriFragment;
    }

    @Override
    public final void onClick(View view) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        MateApplication.openExternalChooser(this.fragment.requireActivity(), 0, "https://app-docs.example/docs/5ch_donguri/");
    }
}
