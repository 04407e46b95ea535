/*
 * Reads the routeSetting value from AppPreferences on each run and sets the summary to the label
 * that ResEditFragment.getModeLabel gives for it. Running it again therefore picks up a changed
 * setting.
 */
package o;

final class DataRefreshRunnable implements Runnable {
    private DataPopulateHandler owner;
    private androidx.preference.Preference preference;
    private AppPreferences prefs;

    DataRefreshRunnable(DataPopulateHandler dataPopulateHandler, androidx.preference.Preference preference2, AppPreferences appPreferences) {
        this.owner = dataPopulateHandler;
        this.preference = preference2;
        this.prefs = appPreferences;
    }

    public final void run() {
        this.preference.setSummary(jp.lorvavan.a2chMate.ui.resedit.ResEditFragment.getModeLabel(this.owner.activity, this.prefs.routeSetting.getValue().intValue()));
    }
}
