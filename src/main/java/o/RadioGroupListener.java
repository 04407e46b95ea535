/*
 * Relays a radio group's checked-id change first to an optional delegate and then to an
 * InverseBindingListener, so the delegate's work finishes before the binding's onChange runs.
 */
package o;

import android.widget.RadioGroup;
import androidx.databinding.InverseBindingListener;

public final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    // Assigned from the listener passed to the constructor.
    final RadioGroup.OnCheckedChangeListener delegate;
    final InverseBindingListener action;

    public RadioGroupListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener, InverseBindingListener action) {
        this.delegate = onCheckedChangeListener;
        this.action = action;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        RadioGroup.OnCheckedChangeListener onCheckedChangeListener = this.delegate;
        // A null delegate is skipped; action is called on every change without a null check.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(radioGroup, checkedId);
        }
        this.action.onChange();
    }
}
