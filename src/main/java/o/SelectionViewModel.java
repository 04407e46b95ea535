/*
 * Holds selection state in a view model: counter is LiveData starting at 0, while selectedEvent
 * and cancelEvent relay one-shot integer events.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import android.app.Application;
import androidx.lifecycle.SavedStateHandle;

public class SelectionViewModel extends AppViewModel {
    public final MutableLiveData<Integer> counter = new MutableLiveData<>(0);
    public final OneShotRelay<Integer> selectedEvent = new OneShotRelay<>();
    public final OneShotRelay<Integer> cancelEvent = new OneShotRelay<>();

    public SelectionViewModel(
            Application application, SavedStateHandle store) {
        super(application, store);
    }
}
