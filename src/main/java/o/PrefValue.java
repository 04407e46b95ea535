/*
 * Mirrors one boolean preference as LiveData. It starts from the stored value and writes through
 * on set. While it has active observers, a preference listener pushes stored changes back into the
 * value. The listener is registered in onActive and removed in onInactive.
 */
package o;

import jp.lorvavan.a2chMate.Prefs;
import androidx.lifecycle.MutableLiveData;

public final class PrefValue extends MutableLiveData<Boolean> {

    private PreferenceKeyListener listener;
    public final PrefsStore.BooleanPref pref;

    public PrefValue(PrefsStore.BooleanPref pref) {
        super(Prefs.getBooleanPref(pref));
        this.pref = pref;

        listener = new PreferenceKeyListener(new String[]{pref.key}) {
            @Override
            public void onWatchedChanged() {
                setValue(Prefs.getBooleanPref(pref));
            }
        };
    }

    /** A tick in the display settings (o.SettingsBindingImpl) stores the preference this value mirrors. */
    public void set(Boolean value) {
        setValue(value);
        // The value is set before it is stored. While active, storing fires the listener, which
        // sets the same value again.
        Prefs.setBooleanPref(pref, value);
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
