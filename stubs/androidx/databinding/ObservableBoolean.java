// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.ObservableBoolean).
package androidx.databinding;

/** An observable boolean: set() tells the callbacks when the value changes. */
public class ObservableBoolean extends BaseObservableField {
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
