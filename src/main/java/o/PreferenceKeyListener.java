/*
 * Preference listener that calls onWatchedChanged only when one of the keys given to the
 * constructor changes. Subclasses implement that hook.
 */
package o;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;

public abstract class PreferenceKeyListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final HashSet<String> keys = new HashSet<>();

	public PreferenceKeyListener(String... keys) {
		Collections.addAll(this.keys, keys);
	}

	public abstract void onWatchedChanged();

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// A null key, which Android can send when preferences are cleared, never matches.
		if (key != null && keys.contains(key)) {
			onWatchedChanged();
		}
	}
}
