// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.ObservableField).
// mValue is public here because the app's code reads and writes it directly (the shrinker had
// inlined get/set); in the library it is private.
package androidx.databinding;

/** An observable object value: set() tells the callbacks when the value changes. */
public class ObservableField<T> extends BaseObservableField {
    public T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
