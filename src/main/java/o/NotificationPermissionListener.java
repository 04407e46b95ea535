package o;

import android.Manifest;

import androidx.annotation.NonNull;

/**
 * The answer to the startup screen's notification-permission notice ("showAboutNotificationPermission"):
 * a positive answer asks the system for POST_NOTIFICATIONS; any other answer leaves it unasked.
 */
final class NotificationPermissionListener extends MessageDialog.ChoiceCallback {
    private final NotificationHelper helper;

    NotificationPermissionListener(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onChoice(@NonNull MessageDialog.ChoiceResult choice) {
        if (choice == MessageDialog.ChoiceResult.Positive && helper.fragment.isAdded()) {
            // Request code 1: BaseActivity finishes only on a refused request 0 (storage).
            helper.fragment.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }
}
