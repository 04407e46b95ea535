/*
 * Fragment result listener that, on any result, reloads the cookie value from DonguriManager and
 * publishes it to the settings view model's userId live data. The request key and the bundle are
 * ignored.
 */
package o;

import android.os.Bundle;
import androidx.fragment.app.FragmentResultListener;

public final class SessionSaveListener implements FragmentResultListener {

    private DonguriSettingsFragment fragment;

    public SessionSaveListener(DonguriSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String s, Bundle bundle) {
        SettingsViewModel viewModel = fragment.viewModel;
        MateApplication.getDonguriManager();
        String s1 = DonguriManager.findCookieValue();
        viewModel.userId.setValue(s1);
    }
}
