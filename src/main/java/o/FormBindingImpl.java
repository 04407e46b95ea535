/*
 * Binds a search form's views to a SearchViewModel in both directions, on top of the FormBinding
 * base. The constructor takes views from the array built by mapBindings, builds one inverse
 * listener per editable view, and requests a first rebind with only the initial-bind bit pending.
 * Model changes reach onFieldChange, which sets a per-slot bit. executeBindings takes and clears
 * the bits under the object lock, re-reads and re-registers each flagged field, and writes views.
 * setModel and the first bind flag every block at once, and a click on the image toggles
 * filterEnabled through onItemClick.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.lorvavan.a2chMate.R;

/**
 * Two-way binding between SearchViewModel and the form views. Each observed model field owns one dirty
 * bit. executeBindings copies changed fields into the views, and the listeners built in the
 * constructor copy user edits back into the model.
 */
public final class FormBindingImpl extends FormBinding implements app.IndexedClickListener.ItemClickHandler {
    /**
     * Maps the ids of the five views that have no binding tag to slots 16–20 of the array from
     * mapBindings. Slots 0–15 come from tagged views, which makes 21 slots, the count the
     * two-argument constructor passes.
     */
    private static final SparseIntArray VIEW_ID_INDEXES;
    private final LinearLayout container;
    private final CheckBox fifthCheckBox;
    private final TextView firstLabel;
    private final CheckBox fourthCheckBox;
    private final ImageView imageView;
    private final CheckBox mainCheckBox;
    private final LinearLayout rootLayout;
    private final CheckBox secondCheckBox;
    private final TextView secondLabel;
    private final CheckBox sixthCheckBox;
    private final CheckBox thirdCheckBox;
    /**
     * Sends image-view clicks to this object's onItemClick with index 1. It is built in the
     * constructor and attached during the first bind.
     */
    private final View.OnClickListener clickListener;
    private InverseBindingListener fifthCheckBoxListener;
    /**
     * Pending work as bits. Bits 0–15 each belong to the field registered under the same slot
     * (slot n is 1 << n), bit 16 (0x10000) means the model was replaced, and bit 17 (0x20000)
     * means the first bind is still due. Every read and write is inside synchronized(this), so an
     * OR from a markDirty method cannot be lost against the take-and-clear in executeBindings.
     */
    private long dirtyFlags;
    private final EditText firstEditText;
    private InverseBindingListener editTextListener;
    private final ProgressBar progressBar;
    private InverseBindingListener secondCheckBoxListener;
    private InverseBindingListener mainCheckBoxListener;
    private InverseBindingListener thirdCheckBoxListener;
    private final EditText secondEditText;
    private InverseBindingListener secondEditTextListener;
    private InverseBindingListener firstEditTextListener;
    private InverseBindingListener sixthCheckBoxListener;
    private InverseBindingListener fourthCheckBoxListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_ID_INDEXES = sparseIntArray;
        sparseIntArray.put(com.adguard.android.R.id.caption, 16);
        sparseIntArray.put(com.adguard.android.R.id.file_name, 17);
        sparseIntArray.put(com.adguard.android.R.id.options, 18);
        sparseIntArray.put(com.adguard.android.R.id.extended_mode_switch_button, 19);
        sparseIntArray.put(com.adguard.android.R.id.button_bar, 20);
    }

    private FormBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // The base stores views 16, 20, 19, 15, 17, 18 and 1 as caption, button bar, mode switch,
        // empty text, file name, options and editText. Every other slot is kept in a field of this
        // class below.
        super(bindingComponent, view, (View) views[16], (ButtonBarView) views[20], (View) views[19], (ShortcutListView) views[15], (View) views[17], (View) views[18], (EditText) views[1]);
        // The listeners reach the views and the model through self when onChange runs, not when
        // they are created. This lets them be built before the view fields below are assigned, and
        // they always use whatever model is current at that moment.
        final FormBindingImpl self = this;
        // Copies the searchInTitle box back into the model. With no model or no field the edit is
        // dropped. BooleanValue fields are written with setValue, so the model holds the new value
        // as soon as onChange returns.
        this.mainCheckBoxListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = self.mainCheckBox.isChecked();
                SearchViewModel formModel = self.model;
                if (formModel != null) {
                    BooleanValue booleanValue = formModel.searchInTitle;
                    if (booleanValue != null) {
                        booleanValue.setValue(Boolean.valueOf(isChecked));
                    }
                }
            }
        };
        // MutableLiveData fields are written with postValue, so the model sees the new check state
        // only after the main looper runs the posted task, not when onChange returns.
        this.secondCheckBoxListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = self.secondCheckBox.isChecked();
                SearchViewModel formModel = self.model;
                if (formModel != null) {
                    MutableLiveData observableValue = formModel.searchLocalDat;
                    if (observableValue != null) {
                        observableValue.postValue(Boolean.valueOf(isChecked));
                    }
                }
            }
        };
        this.thirdCheckBoxListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = self.thirdCheckBox.isChecked();
                SearchViewModel formModel = self.model;
                if (formModel != null) {
                    MutableLiveData observableValue = formModel.searchArchive;
                    if (observableValue != null) {
                        observableValue.postValue(Boolean.valueOf(isChecked));
                    }
                }
            }
        };
        // toString copies the editable buffer, so keywordRegex receives a plain String snapshot of
        // the first edit field.
        this.firstEditTextListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String text = self.firstEditText.getText().toString();
                SearchViewModel formModel = self.model;
                if (formModel != null) {
                    MutableLiveData observableValue = formModel.keywordRegex;
                    if (observableValue != null) {
                        observableValue.postValue(text);
                    }
                }
            }
        };
        // Same path for the second edit field, which feeds nameRegex.
        this.secondEditTextListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String text = self.secondEditText.getText().toString();
                SearchViewModel formModel = self.model;
                if (formModel != null) {
                    MutableLiveData observableValue = formModel.nameRegex;
                    if (observableValue != null) {
                        observableValue.postValue(text);
                    }
                }
            }
        };
        // The fourth, fifth and sixth boxes write useRegex, ignoreCase and searchInBody with
        // setValue, in the same way as the searchInTitle box.
        this.fourthCheckBoxListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = self.fourthCheckBox.isChecked();
                SearchViewModel formModel = self.model;
                if (formModel != null) {
                    BooleanValue booleanValue = formModel.useRegex;
                    if (booleanValue != null) {
                        booleanValue.setValue(Boolean.valueOf(isChecked));
                    }
                }
            }
        };
        this.fifthCheckBoxListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = self.fifthCheckBox.isChecked();
                SearchViewModel formModel = self.model;
                if (formModel != null) {
                    BooleanValue booleanValue = formModel.ignoreCase;
                    if (booleanValue != null) {
                        booleanValue.setValue(Boolean.valueOf(isChecked));
                    }
                }
            }
        };
        this.sixthCheckBoxListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean isChecked = self.sixthCheckBox.isChecked();
                SearchViewModel formModel = self.model;
                if (formModel != null) {
                    BooleanValue booleanValue = formModel.searchInBody;
                    if (booleanValue != null) {
                        booleanValue.setValue(Boolean.valueOf(isChecked));
                    }
                }
            }
        };
        // The base class's editText feeds keywords, the same field that executeBindings later
        // writes back into it.
        this.editTextListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String text = self.editText.getText().toString();
                SearchViewModel formModel = self.model;
                if (formModel != null) {
                    MutableLiveData observableValue = formModel.keywords;
                    if (observableValue != null) {
                        observableValue.postValue(text);
                    }
                }
            }
        };
        this.dirtyFlags = -1L;
        // The tags that mapBindings used to find bound views are cleared once the views have been
        // located.
        this.emptyTextView.setTag(null);
        LinearLayout linearLayout = (LinearLayout) views[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        CheckBox checkBox = (CheckBox) views[10];
        this.mainCheckBox = checkBox;
        checkBox.setTag(null);
        CheckBox checkBox2 = (CheckBox) views[11];
        this.secondCheckBox = checkBox2;
        checkBox2.setTag(null);
        TextView textView = (TextView) views[12];
        this.firstLabel = textView;
        textView.setTag(null);
        CheckBox checkBox3 = (CheckBox) views[13];
        this.thirdCheckBox = checkBox3;
        checkBox3.setTag(null);
        TextView textView2 = (TextView) views[14];
        this.secondLabel = textView2;
        textView2.setTag(null);
        ProgressBar progressBar = (ProgressBar) views[2];
        this.progressBar = progressBar;
        progressBar.setTag(null);
        ImageView imageView = (ImageView) views[3];
        this.imageView = imageView;
        imageView.setTag(null);
        LinearLayout linearLayout2 = (LinearLayout) views[4];
        this.container = linearLayout2;
        linearLayout2.setTag(null);
        EditText editText = (EditText) views[5];
        this.firstEditText = editText;
        editText.setTag(null);
        EditText editText2 = (EditText) views[6];
        this.secondEditText = editText2;
        editText2.setTag(null);
        CheckBox checkBox4 = (CheckBox) views[7];
        this.fourthCheckBox = checkBox4;
        checkBox4.setTag(null);
        CheckBox checkBox5 = (CheckBox) views[8];
        this.fifthCheckBox = checkBox5;
        checkBox5.setTag(null);
        CheckBox checkBox6 = (CheckBox) views[9];
        this.sixthCheckBox = checkBox6;
        checkBox6.setTag(null);
        this.editText.setTag(null);
        // Stores this binding on the root view under the dataBinding id, so the binding can be
        // looked up from the view.
        view.setTag(com.adguard.android.R.id.dataBinding, this);
        this.clickListener = new app.IndexedClickListener(this, 1);
        // This store replaces the -1 set above, so only bit 17 is pending. Every field mask in
        // executeBindings contains 0x20000, so the first pass reads all sixteen fields and also
        // attaches the listeners.
        synchronized (this) {
            this.dirtyFlags = 131072L;
        }
        // Schedules the first executeBindings instead of running it here, so views are filled only
        // after construction has finished.
        requestRebind();
    }

    public FormBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Resolves 21 views from the layout, with VIEW_ID_INDEXES supplying the untagged ones by
        // id, then hands the array to the private constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 21, null, VIEW_ID_INDEXES));
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any
            // markDirty method or setModel until the next pass clears the bits.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 50 is handled, and it is routed to setModel. Any other id returns
        // false, so the caller can tell the variable does not belong to this layout. A value of
        // the wrong type fails at the cast.
        if (50 == variableId) {
            setModel((SearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setModel(SearchViewModel formModel) {
        // Bit 16 is part of every field mask, so the next pass re-reads all sixteen fields from
        // the new model and moves each observer registration to it. With a null model every flag
        // reads as false and every text as null.
        this.model = formModel;
        synchronized (this) {
            this.dirtyFlags |= 65536;
        }
        // Observers of variable 50 are notified before the rebind is requested.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * localFieldId is the registration slot from updateRegistration and picks the markDirty method of the
     * same number. fieldId is the change id. The cast in each case must accept the field registered
     * under that slot, or the call throws ClassCastException.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markDirty0((BooleanValue) object, fieldId);
            case 1:
                return markDirty1((MutableLiveData) object, fieldId);
            case 2:
                return markDirty2((BooleanValue) object, fieldId);
            case 3:
                return markDirty3((MutableLiveData) object, fieldId);
            case 4:
                return markDirty4((MutableLiveData) object, fieldId);
            case 5:
                return markDirty5((MutableLiveData) object, fieldId);
            case 6:
                return markDirty6((MutableLiveData) object, fieldId);
            case 7:
                return markDirty7((BooleanValue) object, fieldId);
            case 8:
                return markDirty8((BooleanValue) object, fieldId);
            case 9:
                return markDirty9((BooleanValue) object, fieldId);
            case 10:
                return markDirty10((MutableLiveData) object, fieldId);
            case 11:
                return markDirty11((MutableLiveData) object, fieldId);
            case 12:
                return markDirty12((MutableLiveData) object, fieldId);
            case 13:
                return markDirty13((BooleanValue) object, fieldId);
            case 14:
                return markDirty14((MutableLiveData) object, fieldId);
            case 15:
                return markDirty15((MutableLiveData) object, fieldId);
            // Only slots 0–15 exist, because the base was built with 16, so any other slot returns
            // false and leaves dirtyFlags unchanged.
            default:
                return false;
        }
    }

    /**
     * Only change id 0, meaning the whole value changed, sets the slot's bit and returns true. Any
     * other id returns false and marks nothing. Slot 0 sets bit 0x1, which the 0x30001 block reads
     * to show or hide the progress bar from loading.
     */
    private boolean markDirty0(BooleanValue booleanValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets 0x2 for searchArchive, which drives the third box and the visibility of
     * secondLabel.
     */
    private boolean markDirty1(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 sets 0x4 for useRegex, shown in the fourth box.
     */
    private boolean markDirty2(BooleanValue booleanValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 sets 0x8 for searchLocalDat, which drives the second box and the visibility of
     * firstLabel.
     */
    private boolean markDirty3(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 sets 0x10 for keywords, the text of the base editText.
     */
    private boolean markDirty4(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 sets 0x20 for keywordRegex, the text of the first edit field.
     */
    private boolean markDirty5(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 sets 0x40 for keywordError, the error shown on the first edit field.
     */
    private boolean markDirty6(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 sets 0x80 for searchInTitle, shown in the main box.
     */
    private boolean markDirty7(BooleanValue booleanValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 sets 0x100 for ignoreCase, shown in the fifth box.
     */
    private boolean markDirty8(BooleanValue booleanValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 sets 0x200 for searchInBody, shown in the sixth box.
     */
    private boolean markDirty9(BooleanValue booleanValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 sets 0x400 for nameError, the error shown on the second edit field.
     */
    private boolean markDirty10(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 sets 0x800 for counts, whose row and column fill the two labels.
     */
    private boolean markDirty11(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 sets 0x1000 for nameRegex, the text of the second edit field.
     */
    private boolean markDirty12(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 sets 0x2000 for filterEnabled, which sets the image icon and the container's
     * visibility.
     */
    private boolean markDirty13(BooleanValue booleanValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14 sets 0x4000 for keywordsError, the error shown on the base editText.
     */
    private boolean markDirty14(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15 sets 0x8000 for errorMessage, the empty text of emptyTextView.
     */
    private boolean markDirty15(MutableLiveData mutableValue, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Reading and zeroing the flags in one locked step means that a change arriving while
        // views are being written sets a fresh bit and leads to another pass, instead of being
        // lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The model is read once, so every block in this pass uses the same object even if
        // setModel replaces it meanwhile.
        SearchViewModel formModel = this.model;
        String errorMessageText;
        boolean searchInTitleChecked;
        String columnText;
        String nameRegexText;
        String nameErrorText;
        Drawable drawable;
        boolean searchArchiveChecked;
        String keywordErrorText;
        boolean searchLocalDatChecked;
        String keywordRegexText;
        String rowText;
        String excludeRegexText;
        String keywordsText;
        boolean loading;
        boolean filterEnabled;
        boolean searchInBodyChecked;
        boolean ignoreCaseChecked;
        boolean useRegexChecked;
        // 0x3ffff covers bits 0–17. If none of them is set, no view is written below, because each
        // write is gated by its own mask.
        if ((0x3ffffL & flags) != 0L) {
            // Each mask is 0x30000 | (1 << slot), so a block runs when its own field changed, when
            // the model was replaced (bit 16), or on the first bind (bit 17). For example, flags
            // 0x8 run only the searchLocalDat block, while flags 0x10000 run all sixteen.
            if ((flags & 0x30001L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.loading;
                } else {
                    field = null;
                }
                // Registering slot 0 again points its observer at the current model's field, so
                // after setModel the observer follows the new object. If the model, field or value
                // is missing, loading stays false and the progress bar is hidden.
                updateLiveDataRegistration(0, field);
                Boolean value;
                if (field != null) {
                    value = (Boolean) field.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    loading = value;
                } else {
                    loading = false;
                }
            } else {
                loading = false;
            }
            if ((flags & 0x30002L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.searchArchive;
                } else {
                    field = null;
                }
                // One read of searchArchive feeds two writes below: the third box's state and
                // secondLabel's visibility.
                updateLiveDataRegistration(1, field);
                Boolean value;
                if (field != null) {
                    value = (Boolean) field.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    searchArchiveChecked = value;
                } else {
                    searchArchiveChecked = false;
                }
            } else {
                searchArchiveChecked = false;
            }
            if ((flags & 0x30004L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.useRegex;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(2, field);
                Boolean value;
                if (field != null) {
                    value = (Boolean) field.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    useRegexChecked = value;
                } else {
                    useRegexChecked = false;
                }
            } else {
                useRegexChecked = false;
            }
            if ((flags & 0x30008L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.searchLocalDat;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(3, field);
                Boolean value;
                if (field != null) {
                    value = (Boolean) field.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    searchLocalDatChecked = value;
                } else {
                    searchLocalDatChecked = false;
                }
            } else {
                searchLocalDatChecked = false;
            }
            // Text fields have no fallback string. When the model or the field is missing, null is
            // passed on to the view as it is.
            if ((flags & 0x30010L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.keywords;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(4, field);
                if (field != null) {
                    keywordsText = (String) field.getValue();
                } else {
                    keywordsText = null;
                }
            } else {
                keywordsText = null;
            }
            if ((flags & 0x30020L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.keywordRegex;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(5, field);
                if (field != null) {
                    keywordRegexText = (String) field.getValue();
                } else {
                    keywordRegexText = null;
                }
            } else {
                keywordRegexText = null;
            }
            if ((flags & 0x30040L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.keywordError;
                } else {
                    field = null;
                }
                // keywordError becomes the first edit field's error, so a null value passed to
                // setError removes an error shown earlier.
                updateLiveDataRegistration(6, field);
                if (field != null) {
                    keywordErrorText = (String) field.getValue();
                } else {
                    keywordErrorText = null;
                }
            } else {
                keywordErrorText = null;
            }
            if ((flags & 0x30080L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.searchInTitle;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(7, field);
                Boolean value;
                if (field != null) {
                    value = (Boolean) field.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    searchInTitleChecked = value;
                } else {
                    searchInTitleChecked = false;
                }
            } else {
                searchInTitleChecked = false;
            }
            if ((flags & 0x30100L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.ignoreCase;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(8, field);
                Boolean value;
                if (field != null) {
                    value = (Boolean) field.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    ignoreCaseChecked = value;
                } else {
                    ignoreCaseChecked = false;
                }
            } else {
                ignoreCaseChecked = false;
            }
            if ((flags & 0x30200L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.searchInBody;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(9, field);
                Boolean value;
                if (field != null) {
                    value = (Boolean) field.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    searchInBodyChecked = value;
                } else {
                    searchInBodyChecked = false;
                }
            } else {
                searchInBodyChecked = false;
            }
            if ((flags & 0x30400L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.nameError;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(10, field);
                if (field != null) {
                    nameErrorText = (String) field.getValue();
                } else {
                    nameErrorText = null;
                }
            } else {
                nameErrorText = null;
            }
            if ((flags & 0x30800L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    // counts holds a Coordinate, and its row and column become decimal strings for
                    // the two labels. If the model, field or value is missing, both are 0, so the
                    // labels show "0" and "0" rather than nothing.
                    field = formModel.counts;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(11, field);
                Coordinate coordinate;
                if (field != null) {
                    coordinate = (Coordinate) field.getValue();
                } else {
                    coordinate = null;
                }
                int column;
                int row;
                if (coordinate != null) {
                    row = coordinate.row;
                    column = coordinate.column;
                } else {
                    column = 0;
                    row = 0;
                }
                rowText = String.valueOf(row);
                columnText = String.valueOf(column);
            } else {
                columnText = null;
                rowText = null;
            }
            if ((flags & 0x31000L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.nameRegex;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(12, field);
                if (field != null) {
                    nameRegexText = (String) field.getValue();
                } else {
                    nameRegexText = null;
                }
            } else {
                nameRegexText = null;
            }
            // filterEnabled picks both the icon and the container's visibility, and a null value
            // counts as off.
            long filterFlags = flags & 0x32000L;
            if (filterFlags != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.filterEnabled;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(13, field);
                Boolean value;
                if (field != null) {
                    value = (Boolean) field.getValue();
                } else {
                    value = null;
                }
                if (value == null) {
                    filterEnabled = false;
                } else {
                    filterEnabled = value;
                }
                if (filterFlags != 0L) {
                    flags |= filterEnabled ? 524288L : 262144L;
                }
                // The icon is loaded again on every pass that runs this block, including a model
                // swap where the value did not change.
                drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageView.getContext(), filterEnabled ? R.drawable.ic_filter_on : R.drawable.ic_filter_off);
            } else {
                filterEnabled = false;
                drawable = null;
            }
            if ((flags & 0x34000L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.keywordsError;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(14, field);
                if (field != null) {
                    excludeRegexText = (String) field.getValue();
                } else {
                    excludeRegexText = null;
                }
            } else {
                excludeRegexText = null;
            }
            // errorMessage feeds emptyTextView's empty text.
            if ((flags & 0x38000L) != 0L) {
                MutableLiveData field;
                if (formModel != null) {
                    field = formModel.errorMessage;
                } else {
                    field = null;
                }
                updateLiveDataRegistration(15, field);
                if (field != null) {
                    errorMessageText = (String) field.getValue();
                } else {
                    errorMessageText = null;
                }
            } else {
                errorMessageText = null;
            }
        } else {
            // When no relevant bit is set, these defaults exist only to satisfy definite
            // assignment. No write below reads them, because its mask also fails.
            errorMessageText = null;
            searchInTitleChecked = false;
            columnText = null;
            nameRegexText = null;
            nameErrorText = null;
            ignoreCaseChecked = false;
            drawable = null;
            searchArchiveChecked = false;
            keywordErrorText = null;
            useRegexChecked = false;
            searchLocalDatChecked = false;
            keywordRegexText = null;
            rowText = null;
            excludeRegexText = null;
            keywordsText = null;
            searchInBodyChecked = false;
            loading = false;
            filterEnabled = false;
        }
        // Each view is written only under the mask that computed its value, so a view whose field
        // did not change keeps what the user typed or checked.
        if ((flags & 0x38000L) != 0L) {
            this.emptyTextView.setEmptyText(errorMessageText);
        }
        if ((flags & 0x30080L) != 0L) {
            CompoundButton compoundButton = this.mainCheckBox;
            // setChecked is called only when the box differs from the model value, so a value the
            // box already shows causes no call.
            if (compoundButton.isChecked() != searchInTitleChecked) {
                compoundButton.setChecked(searchInTitleChecked);
            }
        }
        // Initial bind: attach the listeners once.
        if ((flags & 0x20000L) != 0L) {
            CompoundButton compoundButton = this.mainCheckBox;
            InverseBindingListener changeListener = this.mainCheckBoxListener;
            if (changeListener == null) {
                compoundButton.setOnCheckedChangeListener(null);
            } else {
                // The inverse listener is wrapped in CompoundCheckListener with null as the first
                // argument. A null inverse listener removes the box's change listener instead.
                compoundButton.setOnCheckedChangeListener(new CompoundCheckListener(null, changeListener));
            }
            CompoundButton compoundButton2 = this.secondCheckBox;
            InverseBindingListener changeListener2 = this.secondCheckBoxListener;
            if (changeListener2 == null) {
                compoundButton2.setOnCheckedChangeListener(null);
            } else {
                compoundButton2.setOnCheckedChangeListener(new CompoundCheckListener(null, changeListener2));
            }
            CompoundButton compoundButton3 = this.thirdCheckBox;
            InverseBindingListener changeListener3 = this.thirdCheckBoxListener;
            if (changeListener3 == null) {
                compoundButton3.setOnCheckedChangeListener(null);
            } else {
                compoundButton3.setOnCheckedChangeListener(new CompoundCheckListener(null, changeListener3));
            }
            // The image view gets the listener that toggles filterEnabled through onItemClick.
            this.imageView.setOnClickListener(this.clickListener);
            // Text watchers from the library adapter call the matching inverse listener when the
            // text in each edit field changes.
            TextViewBindingAdapter.setTextWatcher(this.firstEditText, null, null, this.firstEditTextListener);
            TextViewBindingAdapter.setTextWatcher(this.secondEditText, null, null, this.secondEditTextListener);
            CompoundButton compoundButton4 = this.fourthCheckBox;
            InverseBindingListener changeListener4 = this.fourthCheckBoxListener;
            if (changeListener4 == null) {
                compoundButton4.setOnCheckedChangeListener(null);
            } else {
                compoundButton4.setOnCheckedChangeListener(new CompoundCheckListener(null, changeListener4));
            }
            CompoundButton compoundButton5 = this.fifthCheckBox;
            InverseBindingListener changeListener5 = this.fifthCheckBoxListener;
            if (changeListener5 == null) {
                compoundButton5.setOnCheckedChangeListener(null);
            } else {
                compoundButton5.setOnCheckedChangeListener(new CompoundCheckListener(null, changeListener5));
            }
            CompoundButton compoundButton6 = this.sixthCheckBox;
            InverseBindingListener changeListener6 = this.sixthCheckBoxListener;
            if (changeListener6 == null) {
                compoundButton6.setOnCheckedChangeListener(null);
            } else {
                compoundButton6.setOnCheckedChangeListener(new CompoundCheckListener(null, changeListener6));
            }
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, this.editTextListener);
        }
        if ((flags & 0x30008L) != 0L) {
            CompoundButton compoundButton = this.secondCheckBox;
            if (compoundButton.isChecked() != searchLocalDatChecked) {
                compoundButton.setChecked(searchLocalDatChecked);
            }
            // firstLabel shows the row count only while searchLocalDat is on. 0 is VISIBLE and 8
            // is GONE, so the label takes no space when it is off.
            this.firstLabel.setVisibility(searchLocalDatChecked ? 0 : 8);
        }
        if ((flags & 0x30800L) != 0L) {
            // counts drives only the label text. Each label's visibility follows its own box,
            // under a different bit.
            TextViewBindingAdapter.setText(this.firstLabel, rowText);
            TextViewBindingAdapter.setText(this.secondLabel, columnText);
        }
        if ((flags & 0x30002L) != 0L) {
            CompoundButton compoundButton = this.thirdCheckBox;
            if (compoundButton.isChecked() != searchArchiveChecked) {
                compoundButton.setChecked(searchArchiveChecked);
            }
            // secondLabel shows the column count only while searchArchive is on.
            this.secondLabel.setVisibility(searchArchiveChecked ? 0 : 8);
        }
        if ((flags & 0x30001L) != 0L) {
            // loading maps directly to the progress bar: VISIBLE when true, GONE when false or
            // missing.
            this.progressBar.setVisibility(loading ? 0 : 8);
        }
        if ((flags & 0x32000L) != 0L) {
            this.imageView.setImageDrawable(drawable);
            // The container is visible only while filterEnabled is true, and the icon set above
            // uses the same flag.
            this.container.setVisibility(filterEnabled ? 0 : 8);
        }
        if ((flags & 0x30020L) != 0L) {
            // The regex text and its error come from separate fields with separate bits, so an
            // error can appear or clear without resetting the text being edited.
            TextViewBindingAdapter.setText(this.firstEditText, keywordRegexText);
        }
        if ((flags & 0x30040L) != 0L) {
            this.firstEditText.setError(keywordErrorText);
        }
        if ((flags & 0x31000L) != 0L) {
            TextViewBindingAdapter.setText(this.secondEditText, nameRegexText);
        }
        if ((0x30400L & flags) != 0L) {
            this.secondEditText.setError(nameErrorText);
        }
        if ((flags & 0x30004L) != 0L) {
            CompoundButton compoundButton = this.fourthCheckBox;
            if (compoundButton.isChecked() != useRegexChecked) {
                compoundButton.setChecked(useRegexChecked);
            }
        }
        if ((0x30100L & flags) != 0L) {
            CompoundButton compoundButton = this.fifthCheckBox;
            if (compoundButton.isChecked() != ignoreCaseChecked) {
                compoundButton.setChecked(ignoreCaseChecked);
            }
        }
        if ((0x30200L & flags) != 0L) {
            CompoundButton compoundButton = this.sixthCheckBox;
            if (compoundButton.isChecked() != searchInBodyChecked) {
                compoundButton.setChecked(searchInBodyChecked);
            }
        }
        if ((flags & 0x30010L) != 0L) {
            // keywords refills the base editText only when bit 0x10, 16 or 17 is set.
            TextViewBindingAdapter.setText(this.editText, keywordsText);
        }
        // editText takes its text from keywords and its error from keywordsError.
        if ((flags & 0x34000L) != 0L) {
            this.editText.setError(excludeRegexText);
        }
    }

    @Override
    public final void onItemClick(int i, View view) {
        // The index argument is not read, because the only click source is the image listener
        // built with index 1. If the model is absent, the click does nothing.
        SearchViewModel formModel = this.model;
        if (formModel != null) {
            BooleanValue booleanValue = formModel.filterEnabled;
            // A null current value counts as false, so the first click turns the filter on: null
            // becomes true, and true becomes false. setValue updates the model at once, and the
            // view follows when slot 13 reports the change.
            Boolean bool = booleanValue.getValue();
            booleanValue.setValue(Boolean.valueOf(!(bool != null ? bool.booleanValue() : false)));
        }
    }
}
