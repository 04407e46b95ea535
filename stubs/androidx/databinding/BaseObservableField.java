// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.BaseObservableField).
package androidx.databinding;

/** Base of the Observable* value holders. */
abstract class BaseObservableField extends BaseObservable {
    public BaseObservableField() {
    }
}
