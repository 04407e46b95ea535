// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.Observable).
package androidx.databinding;

/** An object whose property changes can be watched by OnPropertyChangedCallbacks. */
public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    /** Told when a property of an Observable changes; propertyId 0 means all properties. */
    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
