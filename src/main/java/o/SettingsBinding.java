/*
 * Binds a settings row to a SettingsViewModel that holds four ImageBinder values: checked,
 * enabled, count and title. executeBindings registers each value it reads with updateRegistration,
 * so a later change arrives in onFieldChange, sets one dirty bit and leads to a rebind that
 * rewrites only the affected views. Two inverse listeners push the check box states back into
 * checked and enabled, and IncrementListener raises count on each click of incrementButton. Dirty
 * bits are taken and cleared under the instance lock.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * 設定ビュー
 */
public final class SettingsBinding extends ActionsBinding {

    /**
     * These view ids fill slots 8 to 10 of the bindings array, and the constructor requests 11
     * slots in total.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.resourceWidget, 8);
        viewIdMap.put(R.id.transitionLabel, 9);
        viewIdMap.put(R.id.progressLabel, 10);
    }

    private final LinearLayout rootLayout;
    private final Button incrementButton;
    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 mark a change in checked, enabled, count and title; 0x10 marks a
     * new view model and 0x20 the first pass.
     */
    private long dirtyFlags;

    /**
     * checkBox のチェック状態をビューモデルへ反映する
     */
    private InverseBindingListener checkedListenerA;

    /**
     * enabledCheckBox のチェック状態をビューモデルへ反映する
     */
    private InverseBindingListener checkedListenerB;

    /**
     * インクリメントボタン
     */
    private IncrementListener clickListener;

    public SettingsBinding(DataBindingComponent fragment, View root) {
        this(fragment, root, mapBindings(fragment, root, 11, null, viewIdMap));
    }

    /**
     * インクリメント処理
     */
    public static final class IncrementListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Reads count from the view model that executeBindings assigned. A null value counts
            // as 0, so the first click stores 1 and a value of 5 becomes 6.
            ImageBinder binder = this.viewModel.count;
            Number value = (Integer) binder.getValue();
            if (value == null)
                value = 0;
            Integer count = (Integer) value;
            binder.setValue(count + 1);
        }

        /**
         * ビューモデル
         */
        SettingsViewModel viewModel;
    }

    private SettingsBinding(DataBindingComponent fragment, View root, Object[] bindings) {
        super(fragment, root, (CheckBox) bindings[6], (Button) bindings[10], (Button) bindings[8], (Button) bindings[3], (Button) bindings[4], (Button) bindings[5], (TextView) bindings[2], (CheckBox) bindings[7], (Button) bindings[9]);
        // Runs when checkBox changes and copies its state into model.checked; it does nothing
        // while no view model or checked value is set.
        this.checkedListenerA = new InverseBindingListener() { @Override public final void onChange() {
            boolean value = SettingsBinding.this.checkBox.isChecked();
            SettingsViewModel model = SettingsBinding.this.viewState;
            if (model != null) {
                ImageBinder binder = model.checked;
                if (binder != null)
                    binder.setValue(value);
            }
        }};
        // Does the same for enabledCheckBox and model.enabled.
        this.checkedListenerB = new InverseBindingListener() { @Override public final void onChange() {
            boolean value = SettingsBinding.this.enabledCheckBox.isChecked();
            SettingsViewModel model = SettingsBinding.this.viewState;
            if (model != null) {
                ImageBinder binder = model.enabled;
                if (binder != null)
                    binder.setValue(value);
            }
        }};
        // All bits are set during setup and then narrowed to the first-pass bit 0x20 under the
        // lock.
        this.dirtyFlags = -1L;
        this.checkBox.setTag(null);
        this.cancelButton.setTag(null);
        this.deleteButton.setTag(null);
        this.editButton.setTag(null);
        this.summaryText.setTag(null);
        this.enabledCheckBox.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.incrementButton = (Button) bindings[1];
        this.incrementButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Every mask in executeBindings includes 0x20, so the first pass reads all values.
            // With a null view model, both boxes end up unchecked, checkBox is hidden, the edit
            // buttons are disabled and incrementButton gets no listener.
            this.dirtyFlags = 0x20L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0)
                return false;
        }
        return true;
    }

    /**
     * バインド設定
     */
    @Override
    public final boolean setVariable(int viewId, Object layoutId) {
        boolean handled = false;
        // Only variable id 51, the id that setViewState reports, is handled.
        if (51 == viewId) {
            setViewState((SettingsViewModel) layoutId);
            handled = true;
        }
        return handled;
    }

    /**
     * バインド設定
     */
    @Override
    public final void setViewState(SettingsViewModel value) {
        this.viewState = value;
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so a new view model re-reads and
            // re-registers all four values.
            dirtyFlags |= 0x10L;
        }
        super.notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int field, Object object, int bind) {
        // field is the slot given to updateRegistration: 0 is checked, 1 enabled, 2 count and 3
        // title, and each slot maps to the matching dirty bit.
        switch (field) {
            case 0:
                ObservableRef observableRef = (ObservableRef) object;
                return onChangeFlag0(bind);
            case 1:
                observableRef = (ObservableRef) object;
                return onChangeFlag1(bind);
            case 2:
                observableRef = (ObservableRef) object;
                return onChangeFlag2(bind);
            case 3:
                observableRef = (ObservableRef) object;
                return onChangeFlag3(bind);
        }
        return false;
    }

    /**
     * バインド設定
     */
    private boolean onChangeFlag0(int field) {
        // Only a property id of 0 marks the value dirty; any other id returns false and requests
        // no rebind.
        if (field == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * バインド設定
     */
    private boolean onChangeFlag1(int field) {
        if (field == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * バインド設定
     */
    private boolean onChangeFlag2(int field) {
        if (field == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * バインド設定
     */
    private boolean onChangeFlag3(int field) {
        if (field == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * 各値のセットを行う
     */
    @Override
    public final void executeBindings() {
        long tail;
        synchronized (this) {
            // Swapping the flags out under the lock lets changes that arrive during the update set
            // bits for the next pass.
            tail = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SettingsViewModel model = this.viewState;
        IncrementListener aux;

        int time;
        String name;
        boolean accept;
        boolean enabled;
        boolean flag;
        // 0x3f covers every input bit, and every view update below tests a subset of it.
        if ((0x3fL & tail) != 0) {
            if ((tail & 0x31L) != 0) {
                ImageBinder resource = null;
                if (model != null)
                    resource = model.checked;
                // Registers the current checked value at slot 0 so that its changes reach
                // onChangeFlag0; a null or unset value reads as false.
                updateRegistration(0, resource);
                Boolean para = null;
                if (resource != null)
                    para = (Boolean) resource.getValue();
                flag = para != null ? para : false;
            } else {
                flag = false;
            }
            // The listener is created once, kept in clickListener and pointed at the current
            // model; when there is no model, the button gets no listener.
            if ((tail & 0x30L) != 0 && model != null) {
                aux = this.clickListener;
                if (aux == null) {
                    aux = new IncrementListener();
                    this.clickListener = aux;
                }
                aux.viewModel = model;
                if (model == null)
                    aux = null;
            } else {
                aux = null;
            }
            if ((tail & 0x32L) != 0) {
                ImageBinder resource = null;
                if (model != null)
                    resource = model.enabled;
                updateRegistration(1, resource);
                Boolean para = null;
                if (resource != null)
                    para = (Boolean) resource.getValue();
                accept = para != null ? para : false;
            } else {
                accept = false;
            }
            long countFlags = tail & 0x34L;
            if (countFlags != 0) {
                ImageBinder resource = null;
                if (model != null)
                    resource = model.count;
                updateRegistration(2, resource);
                Integer level = null;
                if (resource != null)
                    level = (Integer) resource.getValue();
                // A count above 100 gives 0 (View.VISIBLE) and shows checkBox. Any other value,
                // including null or exactly 100, gives 8 (View.GONE), so 101 shows the box and 100
                // hides it.
                boolean tick = level != null && level > 100;
                if (countFlags != 0)
                    tail |= tick ? 0x80L : 0x40L;
                time = tick ? 0 : 8;
            } else {
                time = 0;
            }
            if ((tail & 0x38L) != 0) {
                ImageBinder resource = null;
                if (model != null)
                    resource = model.title;
                updateRegistration(3, resource);
                if (resource != null)
                    name = (String) resource.getValue();
                else
                    name = null;
                // A non-null title, even an empty one, enables the cancel, delete and edit buttons
                // and enabledCheckBox.
                enabled = name != null;
            } else {
                name = null;
                enabled = false;
            }
        } else {
            name = null;
            aux = null;
            enabled = false;
            time = 0;
            flag = false;
            accept = false;
        }
        if ((tail & 0x31L) != 0) {
            CompoundButton checkBox = this.checkBox;
            // The check state is written only when it differs from the model value.
            if (checkBox.isChecked() != flag)
                checkBox.setChecked(flag);
        }
        if ((tail & 0x34L) != 0)
            this.checkBox.setVisibility(time);
        // The change listeners are installed only on the first pass, and each inverse listener is
        // wrapped in a CheckedChangeAdapter.
        if ((0x20L & tail) != 0) {
            CompoundButton checkBox = this.checkBox;
            InverseBindingListener listenerA = this.checkedListenerA;
            if (listenerA == null)
                checkBox.setOnCheckedChangeListener(null);
            else
                checkBox.setOnCheckedChangeListener(new CheckedChangeAdapter(null, listenerA));
            CompoundButton enabledCheckBox = this.enabledCheckBox;
            InverseBindingListener listenerB = this.checkedListenerB;
            if (listenerB == null)
                enabledCheckBox.setOnCheckedChangeListener(null);
            else
                enabledCheckBox.setOnCheckedChangeListener(new CheckedChangeAdapter(null, listenerB));
        }
        if ((0x38L & tail) != 0) {
            this.cancelButton.setEnabled(enabled);
            this.deleteButton.setEnabled(enabled);
            this.editButton.setEnabled(enabled);
            // summaryText shows the title, and a null title clears it.
            TextViewBindingAdapter.setText(this.summaryText, name);
            this.enabledCheckBox.setEnabled(enabled);
        }
        if ((0x32L & tail) != 0) {
            CompoundButton enabledCheckBox = this.enabledCheckBox;
            if (enabledCheckBox.isChecked() != accept)
                enabledCheckBox.setChecked(accept);
        }
        // The listener is replaced on the first pass and whenever the view model changes, so it
        // targets the current model or is null.
        if ((0x30L & tail) != 0)
            this.incrementButton.setOnClickListener(aux);
    }

}
