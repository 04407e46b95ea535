/*
 * Holds the thread title scale and count read from preferences, shared through one LiveData. The
 * first getInstance creates it and starts listening. After that, changes to either watched
 * preference replace the value with a fresh read.
 */
package o;

import jp.lorvavan.a2chMate.Prefs;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

public final class ThreadTitleSettings {

	public final float scale;

	public final int count;

	/**
	 * Kept in a static field, so the listener that SharedPreferences holds only weakly stays
	 * alive.
	 */
	private static final PreferenceKeyListener prefsListener = new PreferenceKeyListener(Prefs.threadTitleSize.key, Prefs.threadFlags.key) {

			@Override
			public final void onWatchedChanged() {
				// Before the first getInstance, changes are ignored.
				if (instance != null) {
					instance.setValue(new ThreadTitleSettings());
				}
			}
		};

	private static MutableLiveData<ThreadTitleSettings> instance;

	/**
	 * Not synchronized, so concurrent first calls could create two LiveData objects.
	 */
	public static LiveData<ThreadTitleSettings> getInstance() {
		if (instance == null) {
			instance = new MutableLiveData<>(new ThreadTitleSettings());
			Prefs.prefs.registerOnSharedPreferenceChangeListener(prefsListener);
		}

		return instance;
	}

	public static ThreadTitleSettings getSettings() {
		return getInstance().getValue();
	}

	/**
	 * Uses postValue, so it can be called off the main thread. Before getInstance it does nothing.
	 */
	public static void update(ThreadTitleSettings settings) {
		if (instance != null) {
			instance.postValue(settings);
		}
	}

	public ThreadTitleSettings() {
		scale = Prefs.getFloatPref(Prefs.threadTitleSize);
		count = Prefs.getIntPref(Prefs.threadFlags);
	}

	public ThreadTitleSettings(float scale, int count) {
		this.scale = scale;
		this.count = count;
	}
}
