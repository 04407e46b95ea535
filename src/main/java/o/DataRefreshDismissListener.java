/*
 * Opens the post menu from ResEditFragment when the preference is clicked. When that menu is
 * dismissed, it runs the stored runnable, which rewrites the summary from the route setting as it
 * then stands.
 */
package o;

import android.content.DialogInterface;

final class DataRefreshDismissListener implements androidx.preference.Preference.OnPreferenceClickListener {
    final Runnable runnable;
    private DataPopulateHandler owner;

    DataRefreshDismissListener(DataPopulateHandler dataPopulateHandler, Runnable runnable2) {
        this.owner = dataPopulateHandler;
        this.runnable = runnable2;
    }

    public final boolean onPreferenceClick(androidx.preference.Preference preference) {
        final DataRefreshDismissListener dataRefreshDismissListener = this;
        jp.lorvavan.a2chMate.ui.resedit.ResEditFragment.showPostMenu(this.owner.activity, new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                dataRefreshDismissListener.runnable.run();
            }
        });
        // Returning true marks the click as handled, so the default click handling does not run.
        return true;
    }

}
