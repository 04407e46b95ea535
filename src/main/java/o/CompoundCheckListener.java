/*
 * Forwards a compound button's checked-state change to an optional delegate listener and then
 * notifies an InverseBindingListener, so one listener slot serves both a caller's own handler and
 * a data-binding inverse update.
 */
package o;

import android.widget.CompoundButton;
import androidx.databinding.InverseBindingListener;

public final class CompoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CompoundButton.OnCheckedChangeListener delegate;
    final InverseBindingListener action;

    public CompoundCheckListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener, InverseBindingListener action) {
        this.delegate = onCheckedChangeListener;
        this.action = action;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this.delegate;
        // A null delegate is skipped so only the binding action runs; action itself is not
        // null-checked and must be set.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
        // Runs after the delegate on every change, so the delegate's effects happen before
        // the action's onChange.
        this.action.onChange();
    }
}
