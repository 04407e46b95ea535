package o;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

/**
 * A value kept in a SavedStateHandle under a key, so it survives process death; liveValue is the
 * handle's live data for the key, starting at the default when nothing was saved.
 */
public class StateProperty<T> {
    public final String key;
    public final MutableLiveData<T> liveValue;

    public StateProperty(SavedStateHandle savedState, String key, T defaultValue) {
        this.key = key;
        this.liveValue = savedState.getLiveData(key, defaultValue);
    }
}
