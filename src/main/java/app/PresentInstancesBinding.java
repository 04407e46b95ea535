/*
 * Two-way binding between a DisposeDialog view model and a screen of two checkboxes, a radio
 * group, two buttons and a frame. Changes arrive through bindState (a new view model) or
 * onFieldChange (a watched LiveData changed); both set bits in dirtyFlags and request a rebind.
 * executeBindings then pushes only the dirty values to the views, and inverse listeners copy
 * widget state back into the LiveData. The bits mean: 1 rateDone, 2 deleteDropped, 4
 * deleteDroppedGroup, 8 deleteRate, 16 view model, 32 initial setup.
 */
package app;

import androidx.lifecycle.MutableLiveData;
import o.BindingBase;
import o.CompoundCheckListener;
import o.DebouncedClickListener;
import o.DisposeDialog;
import o.RadioGroupListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

public final class PresentInstancesBinding extends BindingBase{
    /**
     * Maps view ids that carry no binding tag to their slots 7, 8 and 9 in the array that
     * mapBindings fills.
     */
    private static final SparseIntArray idMap;
    private final LinearLayout layoutRoot;
    private final FrameLayout frameContainer;
    /**
     * Inverse listeners built in the constructor and attached to the widgets when bit 32 is
     * processed.
     */
    private InverseBindingListener mainCheckListener;
    private InverseBindingListener groupCheckListener;
    private InverseBindingListener secondCheckListener;

    /**
     * Bits of pending changes, read and written only under the lock on this.
     */
    private long dirtyFlags;

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit means executeBindings still has work to do.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 50 is accepted; any other id returns false, which tells the caller the
     * variable was not set.
     */
    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (50 == variableId) {
            bindState((DisposeDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 16, which every mask in executeBindings includes, so the whole view model is read
     * again on the next pass.
     */
    @Override
    public final void bindState(final DisposeDialog newViewModel) {
        this.viewModel = newViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Called when a LiveData registered through updateRegistration changes. localFieldId is the id
     * used at registration (0 rateDone, 1 deleteDropped, 2 deleteDroppedGroup, 3 deleteRate) and
     * picks the dirty bit to set.
     */
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldChangeCallbackId) {
        switch (localFieldId) {
            case 0 :
            {
                final ValueSource observable = (ValueSource) object;
                return markMainChecked(fieldChangeCallbackId);
            }
            case 1 :
            {
                final ValueSource observable = (ValueSource) object;
                return markGroupChecked(fieldChangeCallbackId);
            }
            case 2 :
            {
                final ValueSource observable = (ValueSource) object;
                return markOtherChecked(fieldChangeCallbackId);
            }
            case 3 :
            {
                final ValueSource observable = (ValueSource) object;
                return markItemSelected(fieldChangeCallbackId);
            }
        }
        return false;
    }

    /**
     * Sets the bit only for callback id 0 and then returns true; any other id leaves the flags
     * alone and returns false. The three helpers below follow the same rule with bits 2, 4 and 8.
     */
    private boolean markMainChecked(int fieldId) {
        boolean changed = true;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return changed;
        } else {
            changed = false;
            return changed;
        }
    }

    private boolean markGroupChecked(int fieldId) {
        boolean changed = true;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return changed;
        } else {
            changed = false;
            return changed;
        }
    }

    private boolean markOtherChecked(int fieldId) {
        boolean changed = true;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return changed;
        } else {
            changed = false;
            return changed;
        }
    }

    private boolean markItemSelected(int fieldId) {
        boolean changed = true;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }

            return changed;
        } else {
            changed = false;
            return changed;
        }
    }

    @Override
    public final void executeBindings() {
        int visibility;
        int checkedButtonId;
        boolean mainChecked;
        DebouncedClickListener resetSignal;
        DebouncedClickListener rateSignal;
        boolean rateChecked;
        long dirty = 0L;
        // Takes a snapshot of the flags and clears them under the lock, so changes that arrive
        // during this pass set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        DisposeDialog vm = this.viewModel;
        // 63 covers all six bits. When none is set, every local falls back to its default, and the
        // blocks below leave the views untouched because each one tests its own bits.
        if ((63L & dirty) != 0L) {
            {
                MutableLiveData<Boolean> termsFlag;
                if ((49L & dirty) != 0L) {
                    if (vm != null) {
                        termsFlag = vm.rateDone;
                    } else {
                        termsFlag = null;
                    }
                    // Registers rateDone as watched field 0, so its later changes come back
                    // through onFieldChange as localFieldId 0; the value is null when there is no
                    // view model.
                    updateRegistration(0, termsFlag);
                    boolean isChecked = false;
                    if (termsFlag != null) {
                        Boolean value = termsFlag.getValue();
                        // A missing LiveData or a null value counts as unchecked.
                        if (value != null) {
                            isChecked = value;
                        }
                    }
                    if ((49L & dirty) != 0L) {
                        if (isChecked) {
                            dirty |= 128L;
                        } else {
                            dirty |= 64L;
                        }
                    }
                    // the frame is shown only while the flag is set, otherwise GONE
                    visibility = isChecked ? 0 : 8;

                } else {
                    visibility = 0;
                }
                // deleteDropped drives the first checkbox and also whether the radio group is
                // enabled.
                if ((50L & dirty) != 0L) {
                    if (vm != null) {
                        termsFlag = vm.deleteDropped;
                    } else {
                        termsFlag = null;
                    }
                    updateRegistration(1, termsFlag);
                    boolean isChecked = false;
                    if (termsFlag != null) {
                        Boolean value = termsFlag.getValue();
                        if (value != null) {
                            isChecked = value;
                        }
                    }
                    mainChecked = isChecked;
                } else {
                    mainChecked = false;
                }
                // Click handlers change only with a new view model or on the first pass, hence
                // mask 48, which is bits 16 and 32.
                if ((48L & dirty) != 0L) {
                    if (!(vm == null)) {
                        rateSignal = vm.rateSignal;
                    } else {
                        rateSignal = null;
                    }
                    if (!(vm == null)) {
                        resetSignal = vm.resetSignal;
                    } else {
                        resetSignal = null;
                    }
                } else {
                    rateSignal = null;
                    resetSignal = null;
                }
                if ((52L & dirty) != 0L) {
                    MutableLiveData<Integer> groupFlag;
                    if (vm != null) {
                        groupFlag = vm.deleteDroppedGroup;
                    } else {
                        groupFlag = null;
                    }
                    updateRegistration(2, groupFlag);
                    // A missing LiveData or a null value becomes id 0.
                    int checkId = 0;
                    if (groupFlag != null) {
                        Integer termsChecked = groupFlag.getValue();
                        if (termsChecked != null) {
                            checkId = termsChecked;
                        }
                    }
                    checkedButtonId = checkId;
                } else {
                    checkedButtonId = 0;
                }
                if ((56L & dirty) != 0L) {
                    if (vm != null) {
                        termsFlag = vm.deleteRate;
                    } else {
                        termsFlag = null;
                    }
                    updateRegistration(3, termsFlag);
                    boolean isChecked = false;
                    if (termsFlag != null) {
                        Boolean value = termsFlag.getValue();
                        if (value != null) {
                            isChecked = value;
                        }
                    }
                    rateChecked = isChecked;
                } else {
                    rateChecked = false;
                }
            }
        } else {
            visibility = 0;
            checkedButtonId = 0;
            mainChecked = false;
            resetSignal = null;
            rateSignal = null;
            rateChecked = false;
        }

        if ((48L & dirty) != 0L) {
            this.button.setOnClickListener(resetSignal);
            this.button2.setOnClickListener(rateSignal);
        }
        if ((50L & dirty) != 0L) {
            final CompoundButton compoundButton = this.checkBox;
            // Setting the checkbox only when its state differs keeps the inverse listener from
            // writing an unchanged value back and starting another rebind.
            if (compoundButton.isChecked() != mainChecked) {
                compoundButton.setChecked(mainChecked);
            }
            this.radioGroup.setEnabled(mainChecked);
        }
        // Only the constructor sets bit 32, so the inverse listeners are attached once, on the
        // first pass.
        if ((32L & dirty) != 0L) {
            {
                final CompoundButton compoundButton = this.checkBox;
                final InverseBindingListener changeListener = this.mainCheckListener;
                if (changeListener == null) {
                    compoundButton.setOnCheckedChangeListener(null);
                } else {
                    compoundButton.setOnCheckedChangeListener(new CompoundCheckListener(null, changeListener));
                }
            }{
                final RadioGroup radioGroup = this.radioGroup;
                final InverseBindingListener changeListener = this.groupCheckListener;
                if (changeListener == null) {
                    radioGroup.setOnCheckedChangeListener(null);
                } else {
                    radioGroup.setOnCheckedChangeListener(new RadioGroupListener(null, changeListener));
                }
            }{
                final CompoundButton compoundButton = this.checkBox2;
                final InverseBindingListener changeListener = this.secondCheckListener;
                if (changeListener == null) {
                    compoundButton.setOnCheckedChangeListener(null);
                } else {
                    compoundButton.setOnCheckedChangeListener(new CompoundCheckListener(null, changeListener));
                }
            }}
        if ((52L & dirty) != 0L) {
            final RadioGroup radioGroup = this.radioGroup;
            final int id = checkedButtonId;
            // Checking only on a real change keeps the group listener from firing again for the
            // same id.
            if (id != radioGroup.getCheckedRadioButtonId()) {
                radioGroup.check(id);
            }
        }
        if ((56L & dirty) != 0L) {
            final CompoundButton compoundButton = this.checkBox2;
            if (compoundButton.isChecked() != rateChecked) {
                compoundButton.setChecked(rateChecked);
            }
        }
        // The frame's visibility is applied only when rateDone or the view model changed, or on
        // the first pass.
        if ((49L & dirty) != 0L) {
            {
                final FrameLayout frameRef = this.frameContainer;
                final int viewVisibility = visibility;
                frameRef.setVisibility(viewVisibility);
            }
        }
    }

    /**
     * mapBindings collects the layout's 10 views into an array; slot 0 is the root and slot 4 is
     * the frame, and the other slots go to the base class.
     */
    public PresentInstancesBinding(DataBindingComponent generatedComponent, View root) {
        this(generatedComponent, root, mapBindings(generatedComponent, root, 10, null, idMap));
    }

    private PresentInstancesBinding(DataBindingComponent generatedComponent, View root, Object[] field) {
        super(generatedComponent, root, (android.widget.RadioButton) field[8], (android.widget.RadioButton) field[9], (android.widget.Button) field[5],
                (android.widget.CheckBox) field[2], (android.widget.RadioGroup) field[3], (android.widget.CheckBox) field[1],
                (android.widget.Button) field[6], (android.widget.RadioButton) field[7]);
        final PresentInstancesBinding presentInstancesBinding =this;
        // Copies the first checkbox's state into deleteDropped; a missing view model or LiveData
        // drops the change.
        final InverseBindingListener changeListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                final boolean checked = presentInstancesBinding.checkBox.isChecked();
                final DisposeDialog viewModel = presentInstancesBinding.viewModel;
                if (viewModel != null) {
                    final MutableLiveData<Boolean> deleteDropped = viewModel.deleteDropped;
                    if (deleteDropped != null) {
                        boolean deleteDropped2 = false;
                        if (checked) {
                            deleteDropped2 = true;
                        }
                        deleteDropped.setValue(deleteDropped2 ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        this.mainCheckListener = changeListener;
        // Copies the id of the checked radio button into deleteDroppedGroup under the same null
        // rules.
        final InverseBindingListener changeListener2 = new InverseBindingListener() {
            @Override
            public final void onChange() {
                final int checkedRadioButtonId = presentInstancesBinding.radioGroup.getCheckedRadioButtonId();
                final DisposeDialog viewModel = presentInstancesBinding.viewModel;
                if (viewModel != null) {
                    final MutableLiveData<Integer> deleteDroppedGroup = viewModel.deleteDroppedGroup;
                    if (deleteDroppedGroup != null) {
                        deleteDroppedGroup.setValue(checkedRadioButtonId);
                    }
                }
            }
        };
        this.groupCheckListener = changeListener2;
        // Copies the second checkbox's state into deleteRate under the same null rules.
        final InverseBindingListener changeListener3 = new InverseBindingListener() {
            @Override
            public final void onChange() {
                final boolean checked = presentInstancesBinding.checkBox2.isChecked();
                final DisposeDialog viewModel = presentInstancesBinding.viewModel;
                if (viewModel != null) {
                    final MutableLiveData<Boolean> deleteRate = viewModel.deleteRate;
                    if (deleteRate != null) {
                        boolean deleteRate2 = false;
                        if (checked) {
                            deleteRate2 = true;
                        }
                        deleteRate.setValue(deleteRate2 ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        this.secondCheckListener = changeListener3;
        presentInstancesBinding.dirtyFlags = -1L;
        // Clears the tags the layout used to let mapBindings find these views.
        this.button.setTag((Object) null);
        this.checkBox.setTag((Object) null);
        this.radioGroup.setTag((Object) null);
        this.checkBox2.setTag((Object) null);
        (this.layoutRoot = (LinearLayout) field[0]).setTag((Object) null);
        (this.frameContainer = (FrameLayout) field[4]).setTag((Object) null);
        this.button2.setTag((Object) null);
        // Stores this binding on the root view under a resource key, so the binding can be reached
        // from the view.
        root.setTag((int) 2131362051, this);
        // Only bit 32 is pending after construction, and every mask in executeBindings includes
        // it, so the rebind requested next evaluates every value once.
        synchronized (this) {
            presentInstancesBinding.dirtyFlags = 32L;
        }
        super.requestRebind();
    }

    static {
        (idMap = new SparseIntArray()).put(2131362321, 7);
        idMap.put(2131361923, 8);
        idMap.put(2131361952, 9);
    }
}
