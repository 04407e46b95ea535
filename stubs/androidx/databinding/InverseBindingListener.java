// Stand-in for the unserved androidx.databinding runtime (androidx.databinding.InverseBindingListener).
package androidx.databinding;

/** Told by a two-way bound view that its attribute changed, so the value is written back. */
public interface InverseBindingListener {
    void onChange();
}
