// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.ObservableField).
package androidx.databinding;

/** An observable object value: set() tells the callbacks when the value changes. */
public class ObservableField<T> extends BaseObservableField {
    private T mValue;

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
