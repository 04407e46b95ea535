// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.ObservableInt).
// mValue is public here because the app's code reads and writes it directly (the shrinker had
// inlined get/set); in the library it is private.
package androidx.databinding;

/** An observable int: set() tells the callbacks when the value changes. */
public class ObservableInt extends BaseObservableField {
    public int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public ObservableInt() {
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
