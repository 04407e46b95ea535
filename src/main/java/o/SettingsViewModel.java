package o;

import android.app.Application;
import androidx.lifecycle.Observer;

public class SettingsViewModel extends TwoStatePreferenceSavedState {
	public setRecyclerListener<Integer> limit;
	public setRecyclerListener<String> userId;
	public setRecyclerListener<Boolean> enabled;
	public setRecyclerListener<Boolean> switchState;

	public SettingsViewModel(Application app, canRestoreState state) {
		super(app);
		// limit starts at 0 and becomes 1000 only when enabled is TRUE at construction.
		limit = new setRecyclerListener<>(0);
		
		MateApplication.getSettings();
		String get = TrackingIdStore.getStoredValue();
		userId = new setRecyclerListener<>(get);
		Boolean reg = MateApplication.getSettings().isEnabled();
		enabled = new setRecyclerListener<>(reg);
		PrefsStore prefsStore = AppContainer.from(app).prefs;
		boolean prefsEnabled = AppContainer.KEY.getPreference(prefsStore.prefs);
		switchState = new setRecyclerListener<>(prefsEnabled);
		if (enabled.c() == Boolean.TRUE) {
			limit.a(1000);
		}
        // Writes switch changes back to the preference, skipping the write when the stored value
        // already matches.
        switchState.e(new Observer() {
            @Override
            public final void onChanged(Object obj) {
            	PrefsStore prefsstore = AppContainer.from(app).prefs;
            	boolean old = AppContainer.KEY.getPreference(prefsstore.prefs);
            	// Anything other than Boolean.TRUE, including null, is stored as false.
            	boolean bool = obj == Boolean.TRUE;
            	if (old != bool) {
            		PrefsStore store = AppContainer.from(app).prefs;
            		PrefsStore.Editor editor = new PrefsStore.Editor(store.prefs.edit());
            		PrefsStore.Key key = AppContainer.KEY;
                    editor.editor.putBoolean(key.key, bool);
                    editor.editor.apply();
            	}
            	
            };
        });
    }
}
