package app;

import android.view.View;

import jp.lorvavan.a2chMate.ui.setting.preference.gesture.GesturePreference;

/** The gesture dialog's OK: the recorded gesture becomes the setting's value, and the dialog closes. */
final class SaveGestureClickListener implements View.OnClickListener {
    private final GestureDialogFragment dialog;
    private final GesturePreference preference;

    SaveGestureClickListener(GestureDialogFragment dialog, GesturePreference preference) {
        this.dialog = dialog;
        this.preference = preference;
    }

    @Override
    public void onClick(View view) {
        preference.setValue(dialog.selectedIndex);
        dialog.dismiss();
    }
}
