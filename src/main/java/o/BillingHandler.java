package o;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.billing.BillingActivity;

final class BillingHandler implements SettingsFragment.PreferenceHandler {
    private FragmentActivity activity;
    private SettingsFragment fragment;

    BillingHandler(SettingsFragment settingsFragment, FragmentActivity actBase) {
        this.fragment = settingsFragment;
        this.activity = actBase;
    }

    public final void handle(Object obj) {
        androidx.preference.Preference preference = (androidx.preference.Preference) obj;
        // Only large screens get the BillingActivity intent. Elsewhere the preference gets
        // setEnabled(false) and a status string and has no intent.
        if (!MateApplication.isLargeScreen()) {
            preference.setEnabled(false);
            preference.setSummary(R.string.billing_not_available);
            return;
        }
        preference.setEnabled(true);
        preference.setIntent(new Intent(this.activity, BillingActivity.class));
    }
}
