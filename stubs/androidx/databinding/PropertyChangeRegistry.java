// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.PropertyChangeRegistry).
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

/** The property-change callbacks of one Observable. */
public class PropertyChangeRegistry {
    private final List<Observable.OnPropertyChangedCallback> mCallbacks = new ArrayList<>();

    public PropertyChangeRegistry() {
    }

    /**
     * The library rejects a null callback with IllegalArgumentException; this stub adds it to the
     * list.
     */
    public synchronized void add(Observable.OnPropertyChangedCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public synchronized void remove(Observable.OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    /** Tells every callback that property propertyId (0 = all) of sender changed. */
    public void notifyChange(Observable observable, int propertyId) {
        List<Observable.OnPropertyChangedCallback> callbacks;
        synchronized (this) {
            if (mCallbacks.isEmpty()) {
                return;
            }
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (Observable.OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(observable, propertyId);
        }
    }
}
