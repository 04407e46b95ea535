// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.DataBindingComponent).
package androidx.databinding;

/**
 * Holder of the binding adapters that bindings may call on an instance. The app declares no
 * instance binding adapters, so the interface has no members.
 */
public interface DataBindingComponent {
}
