/*
 * View model that reads the "key" entry from its saved state. For a fragment-scoped model, that
 * state is seeded from the fragment's arguments.
 */
package o;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

public class KeyedSavedState extends AndroidViewModel {
    private String key;

    public KeyedSavedState(Application application, SavedStateHandle savedStateHandle) {
        super(application);
        this.key = (String) savedStateHandle.get("key");
    }
}
