/*
 * Keeps a settings view's checkboxes, title text, scope visibility and click handler in sync with
 * a SettingsState view model, in both directions, on the data binding library. Changes flow from
 * the model to the views when an observed LiveData or PrefValue changes, when a new view model is
 * bound, or on the initial bind. Each of these sets a bit in dirtyFlags, and requestRebind later
 * runs executeBindings, which reads only the fields whose bits are set and updates the matching
 * views. Changes flow from the views to the model through eight InverseBindingListeners, installed
 * on the first binding pass, that copy each checkbox's state back into its field. After
 * construction, dirtyFlags is read and written only under the instance lock.
 */
package o;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.lorvavan.a2chMate.R;

public final class SettingsBindingImpl extends HideFilterBinding {

    private final LinearLayout rootLayout;

    /**
     * Pending-change bits. Bits 0x1 to 0x100 stand for the nine observed fields (local ids 0 to
     * 8), 0x200 for a newly bound view model, and 0x400 for the initial bind. executeBindings
     * consumes them and clears them.
     */
    private long dirtyFlags;

    /**
     * Copies hideBoardsCheck's state into the view model's fourthOption.
     */
    private InverseBindingListener autoUpdateListener;

    /**
     * Copies hideImagesCheck's state into firstOption.
     */
    private InverseBindingListener notifyListenerB;

    /**
     * Copies hideNgCheck's state into thirdOption.
     */
    private InverseBindingListener notifyListenerC;

    /**
     * Copies checkBox's state into thirdFlag.
     */
    private InverseBindingListener notifyListenerD;

    /**
     * Copies hideSpamCheck's state into fifthOption.
     */
    private InverseBindingListener notifyListenerE;

    /**
     * Copies hideAbonCheck's state into secondFlag.
     */
    private InverseBindingListener notifyListenerF;

    /**
     * Copies hideSelfCheck's state into firstFlag.
     */
    private InverseBindingListener notifyListenerG;

    /**
     * Copies hideIdsCheck's state into secondOption.
     */
    private InverseBindingListener notifyListener;

    /**
     * The view at bindings[8]. It is held here rather than passed to the superclass, and it
     * mirrors thirdFlag.
     */
    private final CheckBox checkBox;

    public SettingsBindingImpl(DataBindingComponent dbc, View root) {
        // mapBindings collects the layout's 11 bound views into an array indexed by binding slot.
        this(dbc, root, mapBindings(dbc, root, 11, null, null));
    }

    private SettingsBindingImpl(DataBindingComponent dbc, View root,
                                Object[] bindings) {
        // Nine of the views go to HideFilterBinding. Slot 0, the root layout, and slot 8, the
        // extra checkbox, are kept in this class.
        super(dbc, root, (CheckBox) bindings[6],
                (CheckBox) bindings[4], (CheckBox) bindings[3], (CheckBox) bindings[5],
                (CheckBox) bindings[10], (CheckBox) bindings[9], (CheckBox) bindings[7],
                (TextView) bindings[2], (LinearLayout) bindings[1]);

        // The listeners read binding.viewModel each time they fire, so they write into whichever
        // view model is bound at that moment, not the one present at construction.
        SettingsBindingImpl binding = this;
        autoUpdateListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = binding.hideBoardsCheck.isChecked();
                SettingsState ViewModel = binding.viewModel;
                // While no view model is bound, or its field is null, a toggle is not stored
                // anywhere. The seven listeners below follow the same guard.
                if (ViewModel != null) {
                    PrefValue sPref = ViewModel.fourthOption;
                    if (sPref != null) {
                        sPref.set(isChecked ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        notifyListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = binding.hideIdsCheck.isChecked();
                SettingsState ViewModel = binding.viewModel;
                if (ViewModel != null) {
                    PrefValue yPref = ViewModel.secondOption;
                    if (yPref != null) {
                        yPref.set(isChecked ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        notifyListenerB = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = binding.hideImagesCheck.isChecked();
                SettingsState ViewModel = binding.viewModel;
                if (ViewModel != null) {
                    PrefValue wPref = ViewModel.firstOption;
                    if (wPref != null) {
                        wPref.set(isChecked ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        notifyListenerC = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = binding.hideNgCheck.isChecked();
                SettingsState ViewModel = binding.viewModel;
                if (ViewModel != null) {
                    PrefValue bpPref = ViewModel.thirdOption;
                    if (bpPref != null) {
                        bpPref.set(isChecked ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        notifyListenerD = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = binding.checkBox.isChecked();
                SettingsState ViewModel = binding.viewModel;
                if (ViewModel != null) {
                    MutableLiveData<Boolean> thirdFlag = ViewModel.thirdFlag;
                    if (thirdFlag != null) {
                        thirdFlag.setValue(isChecked ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        notifyListenerE = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = binding.hideSpamCheck.isChecked();
                SettingsState ViewModel = binding.viewModel;
                if (ViewModel != null) {
                    PrefValue ayPref = (PrefValue) ViewModel.fifthOption;
                    if (ayPref != null) {
                        ayPref.set(isChecked ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        notifyListenerF = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = binding.hideAbonCheck.isChecked();
                SettingsState ViewModel = binding.viewModel;
                if (ViewModel != null) {
                    MutableLiveData<Boolean> secondFlag = ViewModel.secondFlag;
                    if (secondFlag != null) {
                        secondFlag.setValue(isChecked ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        notifyListenerG = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = binding.hideSelfCheck.isChecked();
                SettingsState ViewModel = binding.viewModel;
                if (ViewModel != null) {
                    MutableLiveData<Boolean> firstFlag = ViewModel.firstFlag;
                    if (firstFlag != null) {
                        firstFlag.setValue(isChecked ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };

        dirtyFlags = -1L;

        // The tags of the mapped views are cleared; the views themselves are now held in fields.
        this.hideBoardsCheck.setTag(null);
        this.hideIdsCheck.setTag(null);
        this.hideImagesCheck.setTag(null);
        this.hideNgCheck.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.checkBox = (CheckBox) bindings[8];
        this.checkBox.setTag(null);

        this.hideSpamCheck.setTag(null);
        this.hideAbonCheck.setTag(null);
        this.hideSelfCheck.setTag(null);
        this.titleView.setTag(null);
        this.container.setTag(null);

        // Lets the library find this binding again from its root view.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the initial-bind bit is set. It is part of every 0x6xx mask in executeBindings,
            // so the first pass reads every field and also installs the checkbox listeners.
            dirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock that the writers use, so a bit set on another thread is seen.
        // The result is true until executeBindings clears the bits.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 50 is handled. Any other id returns false, which tells the caller that
        // nothing was set.
        if (50 == variableId) {
            bindViewModel((SettingsState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void bindViewModel(SettingsState ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x200 is in every 0x6xx mask, so a new view model makes the next pass reread all
            // nine fields, move each observer registration to the new object, and reapply
            // visibility and the click handler.
            dirtyFlags |= 0x200L;
        }
        // Notifies anything observing this binding that variable 50 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // fifthOption, 1 titleSize, 2 firstOption, 3 secondOption, 4 thirdOption, 5 fourthOption,
        // 6 firstFlag, 7 thirdFlag, 8 secondFlag. An unknown slot returns false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 : {
                MutableLiveData field = (MutableLiveData) object;
                return onChangeField0(fieldId);
            }
            case 1 : {
                MutableLiveData field = (MutableLiveData) object;
                return onChangeField1(fieldId);
            }
            case 2 : {
                PrefValue field = (PrefValue) object;
                return onChangeField2(fieldId);
            }
            case 3 : {
                PrefValue field = (PrefValue) object;
                return onChangeField3(fieldId);
            }
            case 4 : {
                PrefValue field = (PrefValue) object;
                return onChangeField4(fieldId);
            }
            case 5 : {
                PrefValue field = (PrefValue) object;
                return onChangeField5(fieldId);
            }
            case 6 : {
                MutableLiveData field = (MutableLiveData) object;
                return onChangeField6(fieldId);
            }
            case 7 : {
                MutableLiveData field = (MutableLiveData) object;
                return onChangeField7(fieldId);
            }
            case 8 : {
                MutableLiveData field = (MutableLiveData) object;
                return onChangeField8(fieldId);
            }
            default:
                return false;
        }
    }

    /**
     * Marks bit 0x1 only for field id 0 and returns true so that the library schedules a rebind.
     * Any other field id returns false and marks nothing. The eight handlers below repeat this
     * pattern with bits 0x2 through 0x100.
     */
    private boolean onChangeField0(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField1(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField2(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField3(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField4(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField5(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField6(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField7(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8's bit 0x100, together with 0x200 and 0x400, makes up the 0x700 mask that rereads
     * secondFlag.
     */
    private boolean onChangeField8(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The view model is read once, so every field in this pass comes from the same object,
        // even if bindViewModel runs meanwhile.
        SettingsState settingsViewModel = this.viewModel;
        boolean secondFlagChecked;
        boolean yPrefChecked;
        boolean firstFlagChecked;
        boolean thirdFlagChecked;
        DebouncedClickListener observers;
        int boardVisibility;
        int homeVisibility;
        boolean sPrefChecked;
        boolean ayPrefChecked;
        boolean wPrefChecked;
        boolean bpPrefChecked;
        String titleSizeText;

        // 0x7ff covers all eleven bits from 0x1 to 0x400. With none set, every local takes its
        // default and no view is touched below.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Each block runs when its own field bit, 0x200 or 0x400 is set. Example: a
            // fifthOption change sets only 0x1, so 0x601 matches and only this block and the
            // hideSpamCheck update run.
            if ((dirtyFlags & 0x601L) != 0) {
                MutableLiveData ayPref = settingsViewModel != null ? settingsViewModel.fifthOption : null;
                // Points slot 0 at the current field, or clears it when the field is null, so that
                // later changes return through onFieldChange as localFieldId 0.
                updateLiveDataRegistration(0, ayPref);
                Boolean value = ayPref != null ? (Boolean) ayPref.getValue() : null;
                // A null view model, field or value all read as unchecked.
                ayPrefChecked = value != null ? value : false;
            } else {
                ayPrefChecked = false;
            }
            if ((dirtyFlags & 0x602L) != 0) {
                MutableLiveData titleSize = settingsViewModel != null ? settingsViewModel.titleSize : null;
                updateLiveDataRegistration(1, titleSize);
                Float size = titleSize != null ? (Float) titleSize.getValue() : null;
                // A missing size is formatted as 0.0F through the size_value_fmt string.
                float sizeValue = size != null ? size.floatValue() : 0.0F;
                titleSizeText = this.titleView.getResources().getString(R.string.size_value_fmt, Float.valueOf(sizeValue));
            } else {
                titleSizeText = null;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                MutableLiveData wPref = settingsViewModel != null ? settingsViewModel.firstOption : null;
                updateLiveDataRegistration(2, wPref);
                Boolean value = wPref != null ? (Boolean) wPref.getValue() : null;
                wPrefChecked = value != null ? value : false;
            } else {
                wPrefChecked = false;
            }
            // Visibility and the click handler depend only on a new view model (0x200) or the
            // initial bind (0x400), never on an observed field.
            long typeFlags = dirtyFlags & 0x600L;
            if (typeFlags != 0) {
                BoardSettingsDialog.SettingsScope settingType;
                if (settingsViewModel != null) {
                    observers = settingsViewModel.clickHandler;
                    settingType = settingsViewModel.settingType;
                } else {
                    observers = null;
                    settingType = null;
                }
                // settingType is not observed, so it is read again only when the view model
                // changes. A null view model gives null, so both flags are false.
                boolean isBoard = settingType == BoardSettingsDialog.SettingsScope.BOARD;
                boolean isHome = settingType == BoardSettingsDialog.SettingsScope.HOME;
                if (typeFlags != 0) {
                    dirtyFlags |= isBoard ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x600L) != 0) {
                    dirtyFlags |= isHome ? 0x1000L : 0x800L;
                }
                // BOARD shows the five board-scoped checkboxes. HOME shows only hideNgCheck. Any
                // other scope, including null, sets all six to GONE.
                boardVisibility = isBoard ? View.VISIBLE : View.GONE;
                homeVisibility = isHome ? View.VISIBLE : View.GONE;
            } else {
                observers = null;
                boardVisibility = 0;
                homeVisibility = 0;
            }
            if ((dirtyFlags & 0x608L) != 0) {
                MutableLiveData yPref = settingsViewModel != null ? settingsViewModel.secondOption : null;
                // Slot 3 follows secondOption, which drives hideIdsCheck.
                updateLiveDataRegistration(3, yPref);
                Boolean value = yPref != null ? (Boolean) yPref.getValue() : null;
                yPrefChecked = value != null ? value : false;
            } else {
                yPrefChecked = false;
            }
            if ((dirtyFlags & 0x610L) != 0) {
                MutableLiveData bpPref = settingsViewModel != null ? settingsViewModel.thirdOption : null;
                updateLiveDataRegistration(4, bpPref);
                Boolean value = bpPref != null ? (Boolean) bpPref.getValue() : null;
                bpPrefChecked = value != null ? value : false;
            } else {
                bpPrefChecked = false;
            }
            if ((dirtyFlags & 0x620L) != 0) {
                MutableLiveData sPref = settingsViewModel != null ? settingsViewModel.fourthOption : null;
                // Slot 5 follows fourthOption, which drives hideBoardsCheck.
                updateLiveDataRegistration(5, sPref);
                Boolean value = sPref != null ? (Boolean) sPref.getValue() : null;
                sPrefChecked = value != null ? value : false;
            } else {
                sPrefChecked = false;
            }
            if ((dirtyFlags & 0x640L) != 0) {
                MutableLiveData firstFlag = settingsViewModel != null ? settingsViewModel.firstFlag : null;
                updateLiveDataRegistration(6, firstFlag);
                Boolean value = firstFlag != null ? (Boolean) firstFlag.getValue() : null;
                firstFlagChecked = value != null ? value : false;
            } else {
                firstFlagChecked = false;
            }
            if ((dirtyFlags & 0x680L) != 0) {
                MutableLiveData thirdFlag = settingsViewModel != null ? settingsViewModel.thirdFlag : null;
                updateLiveDataRegistration(7, thirdFlag);
                Boolean value = thirdFlag != null ? (Boolean) thirdFlag.getValue() : null;
                thirdFlagChecked = value != null ? value : false;
            } else {
                thirdFlagChecked = false;
            }
            if ((dirtyFlags & 0x700L) != 0) {
                MutableLiveData secondFlag = settingsViewModel != null ? settingsViewModel.secondFlag : null;
                // Slot 8 follows secondFlag, which drives hideAbonCheck.
                updateLiveDataRegistration(8, secondFlag);
                Boolean value = secondFlag != null ? (Boolean) secondFlag.getValue() : null;
                secondFlagChecked = value != null ? value : false;
            } else {
                secondFlagChecked = false;
            }
        } else {
            secondFlagChecked = false;
            yPrefChecked = false;
            firstFlagChecked = false;
            thirdFlagChecked = false;
            observers = null;
            boardVisibility = 0;
            homeVisibility = 0;
            sPrefChecked = false;
            ayPrefChecked = false;
            wPrefChecked = false;
            bpPrefChecked = false;
            titleSizeText = null;
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // setChecked runs only when the box differs from the value. The checkbox listener,
            // which writes back into the view model, is therefore not fired for a value that
            // already matches. Every checkbox update below uses the same guard.
            if (hideBoardsCheck.isChecked() != sPrefChecked) {
                hideBoardsCheck.setChecked(sPrefChecked);
            }
        }
        // Applies the scope visibility to six checkboxes. hideSelfCheck, checkBox and titleView
        // are not changed here.
        if ((dirtyFlags & 0x600L) != 0) {
            this.hideBoardsCheck.setVisibility(boardVisibility);
            this.hideIdsCheck.setVisibility(boardVisibility);
            this.hideImagesCheck.setVisibility(boardVisibility);
            this.hideNgCheck.setVisibility(homeVisibility);
            this.hideSpamCheck.setVisibility(boardVisibility);
            this.hideAbonCheck.setVisibility(boardVisibility);
            // A null view model or null clickHandler leaves container with no click listener.
            this.container.setOnClickListener(observers);
        }
        // Runs only on the first pass, since 0x400 is set only in the constructor. Each checkbox
        // gets a CompoundCheckListener that carries its inverse listener.
        if ((dirtyFlags & 0x400L) != 0) {
            if (this.autoUpdateListener == null) {
                this.hideBoardsCheck.setOnCheckedChangeListener(null);
            } else {
                this.hideBoardsCheck.setOnCheckedChangeListener(
                        new CompoundCheckListener(null, this.autoUpdateListener));
            }
            if (this.notifyListener == null) {
                this.hideIdsCheck.setOnCheckedChangeListener(null);
            } else {
                this.hideIdsCheck.setOnCheckedChangeListener(
                        new CompoundCheckListener(null, this.notifyListener));
            }
            if (this.notifyListenerB == null) {
                this.hideImagesCheck.setOnCheckedChangeListener(null);
            } else {
                this.hideImagesCheck.setOnCheckedChangeListener(
                        new CompoundCheckListener(null, this.notifyListenerB));
            }
            if (this.notifyListenerC == null) {
                this.hideNgCheck.setOnCheckedChangeListener(null);
            } else {
                this.hideNgCheck.setOnCheckedChangeListener(
                        new CompoundCheckListener(null, this.notifyListenerC));
            }
            if (this.notifyListenerD == null) {
                this.checkBox.setOnCheckedChangeListener(null);
            } else {
                this.checkBox.setOnCheckedChangeListener(
                        new CompoundCheckListener(null, this.notifyListenerD));
            }
            if (this.notifyListenerE == null) {
                this.hideSpamCheck.setOnCheckedChangeListener(null);
            } else {
                this.hideSpamCheck.setOnCheckedChangeListener(
                        new CompoundCheckListener(null, this.notifyListenerE));
            }
            if (this.notifyListenerF == null) {
                this.hideAbonCheck.setOnCheckedChangeListener(null);
            } else {
                this.hideAbonCheck.setOnCheckedChangeListener(
                        new CompoundCheckListener(null, this.notifyListenerF));
            }
            if (this.notifyListenerG == null) {
                this.hideSelfCheck.setOnCheckedChangeListener(null);
            } else {
                this.hideSelfCheck.setOnCheckedChangeListener(
                        new CompoundCheckListener(null, this.notifyListenerG));
            }
        }
        // hideIdsCheck follows secondOption (bit 0x8).
        if ((dirtyFlags & 0x608L) != 0) {
            if (hideIdsCheck.isChecked() != yPrefChecked) {
                hideIdsCheck.setChecked(yPrefChecked);
            }
        }
        // hideImagesCheck follows firstOption (bit 0x4).
        if ((dirtyFlags & 0x604L) != 0) {
            if (hideImagesCheck.isChecked() != wPrefChecked) {
                hideImagesCheck.setChecked(wPrefChecked);
            }
        }
        // hideNgCheck follows thirdOption (bit 0x10).
        if ((dirtyFlags & 0x610L) != 0) {
            if (hideNgCheck.isChecked() != bpPrefChecked) {
                hideNgCheck.setChecked(bpPrefChecked);
            }
        }
        // checkBox follows thirdFlag (bit 0x80).
        if ((dirtyFlags & 0x680L) != 0) {
            if (checkBox.isChecked() != thirdFlagChecked) {
                checkBox.setChecked(thirdFlagChecked);
            }
        }
        // hideSpamCheck follows fifthOption (bit 0x1).
        if ((dirtyFlags & 0x601L) != 0) {
            if (hideSpamCheck.isChecked() != ayPrefChecked) {
                hideSpamCheck.setChecked(ayPrefChecked);
            }
        }
        // hideAbonCheck follows secondFlag (bit 0x100).
        if ((dirtyFlags & 0x700L) != 0) {
            if (hideAbonCheck.isChecked() != secondFlagChecked) {
                hideAbonCheck.setChecked(secondFlagChecked);
            }
        }
        // hideSelfCheck follows firstFlag (bit 0x40).
        if ((dirtyFlags & 0x640L) != 0) {
            if (hideSelfCheck.isChecked() != firstFlagChecked) {
                hideSelfCheck.setChecked(firstFlagChecked);
            }
        }
        // titleView shows the formatted titleSize. It is updated on a slot 1 change (0x2), a new
        // view model or the initial bind.
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleSizeText);
        }
    }
}
