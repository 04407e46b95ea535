/*
 * On Android 8.0 and later, attaches NotificationSettingsClickListener to the preference.
 * openAppNotificationSettings builds the intent for this app's system notification settings screen
 * and starts it from the fragment.
 */
package o;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

final class NotificationSettingsHandler implements SettingsFragment.PreferenceHandler {
    private SettingsFragment fragment;

    NotificationSettingsHandler(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void handle(Object obj) {
        androidx.preference.Preference preference = (androidx.preference.Preference) obj;
        // Below API 26 no listener is attached, and a null preference is ignored.
        if (preference != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            preference.setOnPreferenceClickListener(new NotificationSettingsClickListener(this));
        }
    }

    final boolean openAppNotificationSettings() {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        // The system screen picks which app to show from this package-name extra.
        intent.putExtra("android.provider.extra.APP_PACKAGE", this.fragment.requireContext().getPackageName());
        try {
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            // A failure to start the screen, such as a missing settings activity, becomes an error
            // toast instead of a crash.
            ToastHelper.showErrorToast(this.fragment.requireContext(), e, Toast.LENGTH_SHORT);
        }
        // Returns true even when starting failed, so the click always counts as handled.
        return true;
    }
}
