// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.ObservableBoolean).
// mValue is public here because the app's code reads and writes it directly (the shrinker had
// inlined get/set); in the library it is private.
package androidx.databinding;

/** An observable boolean: set() tells the callbacks when the value changes. */
public class ObservableBoolean extends BaseObservableField {
    public boolean mValue;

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
