package o;

import android.app.Application;

/**
 * View model that reads the "key" entry from the saved state handle once, at construction.
 */
public class KeyedSavedState extends AppViewModel {
    private String key;

    public KeyedSavedState(Application application, StateHandle savedStateHandle) {
        super(application);
        this.key = (String) savedStateHandle.get("key");
    }
}
