/*
 * Keeps one bit set per source that changed and, on the next pass, rewrites only the views those
 * bits touch. The constructor sets the first-bind bit so that the first executeBindings call
 * attaches the check listeners. After that, changes reach the bits through onFieldChange (the live
 * data) or setViewState (the whole model). The checkbox setters and the write-back helper skip
 * equal values, so a change going view to live data to view stops after one round.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Binding of the donguri panel (layout donguri_panel) to its SettingsViewModel: the acorn value
 * (userId) in summaryText, the hourly access (enabled) on checkBox and switchState on
 * enabledCheckBox, both two-way. Dirty bits: 1 userId, 2 enabled, 4 switchState, 8 limit, 16 view
 * state set, 32 first bind.
 */
public final class SettingsItemBindingImpl extends SettingsItemBinding {
    private long dirtyFlags;

    public SettingsItemBindingImpl(DataBindingComponent component, View root) {
        // Ten views are mapped from the layout, and slots 1 to 9 become the superclass's fields.
        this(component, root, mapBindings(component, root, 10, null, null));
    }

    private SettingsItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, (CheckBox) bindings[1], (Button) bindings[2], (Button) bindings[3],
                (Button) bindings[4], (Button) bindings[5], (Button) bindings[6], (TextView) bindings[7],
                (CheckBox) bindings[8], (Button) bindings[9]);
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        synchronized (this) {
            // Only the first-bind bit is set, so the first pass also binds every view that bit 16
            // covers. That bit is set again through setViewState when the model arrives.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The id is not checked. A null or a SettingsViewModel goes to setViewState and returns
        // true, and any other value returns false.
        if (value == null || value instanceof SettingsViewModel) {
            setViewState((SettingsViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public void setViewState(SettingsViewModel viewState) {
        this.viewState = viewState;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // localFieldId is the slot given to updateLiveDataRegistration, so slot 2
            // (switchState) sets 1 << 2 = 4.
            this.dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // The bits are taken and cleared under the lock. A change that arrives while the views are
        // written sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingsViewModel state = this.viewState;
        if ((flags & (1L | 16L)) != 0L) {
            LiveData<String> userId = state != null ? state.userId : null;
            updateLiveDataRegistration(0, userId);
            this.summaryText.setText(userId != null ? userId.getValue() : null);
        }
        if ((flags & (2L | 16L)) != 0L) {
            LiveData<Boolean> enabled = state != null ? state.enabled : null;
            updateLiveDataRegistration(1, enabled);
            setChecked(this.checkBox, enabled != null ? enabled.getValue() : null);
        }
        if ((flags & (4L | 16L)) != 0L) {
            LiveData<Boolean> switchState = state != null ? state.switchState : null;
            updateLiveDataRegistration(2, switchState);
            setChecked(this.enabledCheckBox, switchState != null ? switchState.getValue() : null);
        }
        if ((flags & (8L | 16L)) != 0L) {
            // limit is only observed. No view shows it, but its changes still set bit 8.
            updateLiveDataRegistration(3, state != null ? state.limit : null);
        }
        if ((flags & 32L) != 0L) {
            // Two-way: a click on either box is written back to its live data.
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // viewState is read at click time, so the listener follows any model set after
                    // the first bind.
                    write(viewState != null ? viewState.enabled : null, checked);
                }
            });
            this.enabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    write(viewState != null ? viewState.switchState : null, checked);
                }
            });
        }
    }

    private static void setChecked(CheckBox box, Boolean value) {
        // A null value unchecks the box. The box is left alone when it already matches, which
        // keeps its listener from writing the same value back.
        boolean checked = value != null && value;
        if (box.isChecked() != checked) {
            box.setChecked(checked);
        }
    }

    private static void write(MutableLiveData<Boolean> data, boolean checked) {
        // Equal values are not written, so the live data fires no change, and no rebind follows,
        // for a click it already holds.
        if (data != null && !Boolean.valueOf(checked).equals(data.getValue())) {
            data.setValue(checked);
        }
    }
}
