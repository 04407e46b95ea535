// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.ObservableInt).
package androidx.databinding;

/** An observable int: set() tells the callbacks when the value changes. */
public class ObservableInt extends BaseObservableField {
    private int mValue;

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
