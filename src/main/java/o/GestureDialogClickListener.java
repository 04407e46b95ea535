/*
 * Click handler that stores the dialog's selectedIndex into the gesture preference and then
 * dismisses the dialog.
 */
package o;

import app.GestureDialogFragment;
import android.view.View;

import jp.lorvavan.a2chMate.ui.setting.preference.gesture.GesturePreference;

public final class GestureDialogClickListener implements View.OnClickListener {
    private GestureDialogFragment dialog;
    private GesturePreference preference;

    public GestureDialogClickListener(GestureDialogFragment dialog, GesturePreference gesturePreference) {
        this.dialog = dialog;
        this.preference = gesturePreference;
    }

    @Override
    public final void onClick(View view) {
        GestureDialogFragment dialog = this.dialog;
        // Reads the index before dismiss() so the value is the one shown when the click arrived.
        this.preference.setValue(dialog.selectedIndex);
        dialog.dismiss();
    }
}
