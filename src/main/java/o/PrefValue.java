package o;

import jp.lorvavan.a2chMate.Prefs;
import androidx.lifecycle.MutableLiveData;

/**
 * Boolean value that mirrors a preference. The listener is registered only between onActive and
 * onInactive.
 */
public final class PrefValue extends MutableLiveData<Boolean> {

    private PrefsKeyListener listener;

    public PrefValue(PrefsStore.Pref pref) {
        super(Prefs.getBooleanPref(pref));

        listener = new PrefsKeyListener(new String[]{pref.key}) {
            @Override
            public void onWatchedChanged() {
                setValue(Prefs.getBooleanPref(pref));
            }
        };
    }

    @Override
    public void onActive() {
        super.onActive();
        Prefs.prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void onInactive() {
        Prefs.prefs.unregisterOnSharedPreferenceChangeListener(listener);
        super.onInactive();
    }
}
