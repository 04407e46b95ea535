/*
 * Settings view model that seeds its live data from DonguriManager and stored preferences, then
 * writes the switch state back to preferences each time it changes.
 */
package o;

import android.app.Application;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

public class SettingsViewModel extends TwoStatePreferenceSavedState {
	public MutableLiveData<Integer> limit;
	public MutableLiveData<String> userId;
	public MutableLiveData<Boolean> enabled;
	public MutableLiveData<Boolean> switchState;

	public SettingsViewModel(Application app, SavedStateHandle state) {
		super(app);
		// limit starts at 0 and is raised to 1000 below when hourly access is enabled.
		limit = new MutableLiveData<>(0);
		
		MateApplication.getDonguriManager();
		String get = DonguriManager.findCookieValue();
		userId = new MutableLiveData<>(get);
		Boolean reg = MateApplication.getDonguriManager().isAccessEveryHour();
		enabled = new MutableLiveData<>(reg);
		PrefsStore prefsStore = AppContainer.from(app).prefs;
		boolean prefsEnabled = AppContainer.KEY.getPreference(prefsStore.prefs);
		switchState = new MutableLiveData<>(prefsEnabled);
		if (enabled.getValue() == Boolean.TRUE) {
			limit.setValue(1000);
		}
        // observeForever has no lifecycle owner, so the observer stays registered. It fires once
        // immediately with the initial value, and because that value matches the stored flag,
        // nothing is written.
        switchState.observeForever(new Observer() {
            @Override
            public final void onChanged(Object value) {
            	PrefsStore prefsstore = AppContainer.from(app).prefs;
            	boolean old = AppContainer.KEY.getPreference(prefsstore.prefs);
            	boolean bool = value == Boolean.TRUE;
            	// Writes only when the new value differs from the stored one, and apply saves
            	// asynchronously. A null value counts as false.
            	if (old != bool) {
            		PrefsStore store = AppContainer.from(app).prefs;
            		PrefsStore.EditorHolder editor = new PrefsStore.EditorHolder(store.prefs.edit());
            		PrefsStore.PrefKey key = AppContainer.KEY;
                    editor.editor.putBoolean(key.key, bool);
                    editor.editor.apply();
            	}
            	
            };
        });
    }
}
