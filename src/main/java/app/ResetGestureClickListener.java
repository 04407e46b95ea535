package app;

import android.view.View;

/** The gesture dialog's reset: no gesture (0) is chosen, and the shown arrows follow. */
final class ResetGestureClickListener implements View.OnClickListener {
    private final GestureDialogFragment dialog;
    private final Runnable refresh;

    ResetGestureClickListener(GestureDialogFragment dialog, Runnable refresh) {
        this.dialog = dialog;
        this.refresh = refresh;
    }

    @Override
    public void onClick(View view) {
        dialog.selectedIndex = 0;
        refresh.run();
    }
}
