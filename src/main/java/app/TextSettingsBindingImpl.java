/*
 * Binds a ReaderTextSettings model to the text settings views: five of its LiveData values become
 * formatted labels and a ZoomControl value, and taps on four views go back to the model as
 * SettingEvent values. Setting the model, or a change in any watched LiveData, ORs a bit into
 * dirtyFlags and requests a rebind. executeBindings then takes and clears the bits under the
 * object lock and refreshes only the views whose mask matches. The pass requested by the
 * constructor carries only 0x80, which every mask contains, so it fills every view and is the only
 * pass that attaches the click listeners.
 */
package app;

import jp.lorvavan.a2chMate.R;
import o.ReaderBinding;
import o.ReaderTextSettings;
import o.UiStateModel;
import o.ZoomControl;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

/**
 * Generated-style binding for the text settings layout. Bits in dirtyFlags: 0x1 thumbnailCount, 0x2
 * headerSize, 0x4 lineSpacing, 0x8 maxThumbnailCount, 0x10 bodySize, 0x20 model, 0x80 first
 * pass. Bit 0x40 is never set here.
 */
public final class TextSettingsBindingImpl extends ReaderBinding implements BindingClickListener.Listener {
    // Maps view ids to their index in the array of bound views
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    /**
     * Starts at -1 only until the constructor narrows it to 0x80. Every later read and write holds
     * the object lock, so a bit set by a setter or a LiveData callback cannot be lost while
     * executeBindings copies and clears the flags.
     */
    private long dirtyFlags = -1;
    private final LinearLayout settingsRoot;
    private final LinearLayout headerSizeRow;
    private final Button imageSettingsButton;
    private final TextView threadSettingsLabel;
    private final LinearLayout bodySizeRow;
    private final TextView headerSizeLabel;
    private final Button threadSettingsButton;
    /**
     * Built once in the constructor and attached only in the first pass. Each wraps a number that
     * selects a case in onItemClick.
     */
    private final View.OnClickListener threadSettingsClickListener;
    private final View.OnClickListener headerSizeClickListener;
    private final View.OnClickListener imageSettingsClickListener;
    private final View.OnClickListener bodySizeClickListener;

    static {
        // Views that no binding expression touches are located through this map from view id to
        // slot. Slots 11 to 18 go to ReaderBinding; slots 0 to 10 hold the bound views read in the
        // constructor, giving the 19 slots that mapBindings is asked for.
        viewIdToIndex.put(R.id.text_preset_group, 11);
        viewIdToIndex.put(R.id.text_preset_1, 12);
        viewIdToIndex.put(R.id.text_preset_2, 13);
        viewIdToIndex.put(R.id.line_spacing_label, 14);
        viewIdToIndex.put(R.id.line_spacing_control, 15);
        viewIdToIndex.put(R.id.auto_scroll_fps_label, 16);
        viewIdToIndex.put(R.id.auto_scroll_fps_control, 17);
        viewIdToIndex.put(R.id.auto_scroll_speed_label, 18);
    }

    private TextSettingsBindingImpl(DataBindingComponent view, View root, Object[] args) {
        // ReaderBinding takes twelve views by position. Each cast must match the view type found
        // at that slot, or construction throws ClassCastException.
        super(view, root,
                (TextView) args[6],
                (TextView) args[16],
                (ZoomControl) args[17],
                (TextView) args[7],
                (TextView) args[18],
                (ZoomControl) args[8],
                (TextView) args[14],
                (TextView) args[5],
                (ZoomControl) args[15],
                (RadioGroup) args[11],
                (RadioButton) args[12],
                (RadioButton) args[13]);
        this.titleView.setTag(null);
        this.bodyView.setTag(null);
        this.contentContainer.setTag(null);
        this.priceView.setTag(null);
        this.settingsRoot = (LinearLayout) args[0];
        this.settingsRoot.setTag(null);
        this.headerSizeRow = (LinearLayout) args[1];
        this.headerSizeRow.setTag(null);
        this.imageSettingsButton = (Button) args[10];
        this.imageSettingsButton.setTag(null);
        this.threadSettingsLabel = (TextView) args[2];
        this.threadSettingsLabel.setTag(null);
        this.bodySizeRow = (LinearLayout) args[3];
        this.bodySizeRow.setTag(null);
        this.headerSizeLabel = (TextView) args[4];
        this.headerSizeLabel.setTag(null);
        this.threadSettingsButton = (Button) args[9];
        this.threadSettingsButton.setTag(null);
        // Stores this binding on its root view under R.id.dataBinding, so the binding can be found
        // from the view.
        root.setTag(R.id.dataBinding, this);
        // 1 is the header size row, 2 the body size row, 3 the thread settings button and 4 the
        // image settings button, as paired in onItemClick.
        this.threadSettingsClickListener = new BindingClickListener(this, 3);
        this.headerSizeClickListener = new BindingClickListener(this, 1);
        this.imageSettingsClickListener = new BindingClickListener(this, 4);
        this.bodySizeClickListener = new BindingClickListener(this, 2);
        // Leaving only 0x80 set means the pass that requestRebind asks for runs every block once
        // and attaches the four listeners.
        synchronized (this) {
            this.dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Collects 19 views from root into the array that the private constructor unpacks by slot
     * index.
     */
    public TextSettingsBindingImpl(DataBindingComponent view, View root) {
        this(view, root, mapBindings(view, root, 19,
                null,
                viewIdToIndex));
    }

    /**
     * Stays true from construction until the first executeBindings clears 0x80, and again whenever
     * a setter or a LiveData change has set a bit since the last pass.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Id 50 rebinds the model. Id 20 is only cast, so a value of the wrong type throws
     * ClassCastException, and the method still returns true. Any other id returns false and
     * changes nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean dirty = true;
        switch (variableId) {
            case 50:
                this.bindModel((ReaderTextSettings) variable);
                break;
            case 20:
                UiStateModel temp = (UiStateModel) variable;
                break;
            default:
                dirty = false;
                break;
        }
        return dirty;
    }

    /**
     * The model is stored before 0x20 is set, so the pass that follows reads the new one. 0x20 is
     * in every field mask, so swapping the model re-reads all five LiveData fields and moves each
     * observer registration onto the new model's values.
     */
    @Override
    public final void bindModel(ReaderTextSettings MODEL) {
        this.model = MODEL;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Maps each local id that executeBindings registers to its dirty bit: 0 thumbnailCount 0x1, 1
     * headerSize 0x2, 2 lineSpacing 0x4, 3 maxThumbnailCount 0x8, 4 bodySize 0x10. An unknown
     * local id returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean dirty = false;
        switch (localFieldId) {
            case 0:
                MutableLiveData threadSettingsText4 = (MutableLiveData) object;
                dirty = this.onChangeHeaderSizeFlag(fieldId);
                break;
            case 1:
                MutableLiveData threadSettingsText2 = (MutableLiveData) object;
                dirty = this.onChangeBodySizeFlag(fieldId);
                break;
            case 2:
                MutableLiveData threadSettingsText5 = (MutableLiveData) object;
                dirty = this.onChangeImageSettingsFlag(fieldId);
                break;
            case 3:
                MutableLiveData threadSettingsText1 = (MutableLiveData) object;
                dirty = this.onChangeThreadSettingsFlag(fieldId);
                break;
            case 4:
                MutableLiveData threadSettingsText3 = (MutableLiveData) object;
                dirty = this.onChangeVisibilityFlag(fieldId);
                break;
        }
        return dirty;
    }

    /**
     * Marks bit 0x1 and returns true only for fieldId 0; any other fieldId leaves the flags
     * unchanged. The next four helpers have the same shape for 0x2, 0x4, 0x8 and 0x10.
     */
    private boolean onChangeHeaderSizeFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeBodySizeFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeImageSettingsFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeThreadSettingsFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    private boolean onChangeVisibilityFlag(int fieldId) {
        boolean dirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                break;
            default:
                dirty = false;
        }
        return dirty;
    }

    /**
     * Reads the model only after the flags are copied and cleared under the lock. A change that
     * lands during the pass sets a fresh bit and leads to another pass instead of being wiped out.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReaderTextSettings readerTextSettings = this.model;
        MutableLiveData threadSettings5 = null;
        String bodySizeFormatted = null;
        MutableLiveData threadSettings3 = null;
        String headerSizeFormatted = null;
        MutableLiveData threadSettings4 = null;
        String headerSizeLabel = null;
        String threadSettingsLabel = null;
        String bodyText = null;
        MutableLiveData<Integer> threadSettings2 = null;
        MutableLiveData threadSettings1 = null;
        Resources resources;
        // 0xbf is bits 0x1 to 0x20 plus 0x80. A pass that carries none of them computes nothing
        // and skips the view writes.
        if ((dirtyFlags & 0xbfL) != 0) {
            // Each mask is the field's own bit | 0x20 | 0x80. For example, 0xa1 = 0x80 | 0x20 |
            // 0x1 reruns this block on the first pass, a model swap, or a thumbnailCount change.
            if ((dirtyFlags & 0xa1L) != 0) {
                // With no model, the LiveData stays null. updateLiveDataRegistration(0, null) then
                // drops any earlier registration, and getString receives a null argument.
                if (readerTextSettings != null) {
                    threadSettings5 = readerTextSettings.thumbnailCount;
                }
                updateLiveDataRegistration(0, threadSettings5);
                Integer threadSettingsNumber = null;
                if (threadSettings5 != null) {
                    threadSettingsNumber = (Integer) threadSettings5.getValue();
                }
                // Example: thumbnailCount holding 3 formats R.string.text_size_fmt with 3, and the
                // second block writes that text into titleView.
                resources = this.titleView.getResources();
                bodySizeFormatted = resources.getString(R.string.text_size_fmt, threadSettingsNumber);
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                if (readerTextSettings != null) {
                    threadSettings3 = readerTextSettings.headerSize;
                }
                // Local id 2 would collide with lineSpacing, so headerSize keeps id 1, which
                // onFieldChange turns into bit 0x2.
                updateLiveDataRegistration(1, threadSettings3);
                Float bodyNumberLocal = null;
                if (threadSettings3 != null) {
                    bodyNumberLocal = (Float) threadSettings3.getValue();
                }
                // headerSize is read as a Float, and its formatted text goes to headerSizeLabel.
                resources = this.headerSizeLabel.getResources();
                headerSizeFormatted = resources.getString(R.string.size_value_fmt, bodyNumberLocal);
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                if (readerTextSettings != null) {
                    threadSettings4 = readerTextSettings.lineSpacing;
                }
                updateLiveDataRegistration(2, threadSettings4);
                Integer headerNumber = null;
                if (threadSettings4 != null) {
                    headerNumber = (Integer) threadSettings4.getValue();
                }
                // lineSpacing is read as an Integer, and its formatted text goes to priceView
                // under mask 0xa4.
                resources = this.priceView.getResources();
                headerSizeLabel = resources.getString(R.string.header_size_fmt, headerNumber);
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                if (readerTextSettings != null) {
                    threadSettings2 = readerTextSettings.maxThumbnailCount;
                }
                updateLiveDataRegistration(3, threadSettings2);
                Integer bodyNumberObj = null;
                if (threadSettings2 != null) {
                    bodyNumberObj = threadSettings2.getValue();
                }
                // A null model, LiveData or value all show as "0"; a value of 12 shows as "12".
                bodyText = String.valueOf(bodyNumberObj != null ? bodyNumberObj.intValue() : 0);
            }
            if ((dirtyFlags & 0xb0L) != 0) {
                if (readerTextSettings != null) {
                    threadSettings1 = readerTextSettings.bodySize;
                }
                updateLiveDataRegistration(4, threadSettings1);
                Float headerNumber = null;
                if (threadSettings1 != null) {
                    headerNumber = (Float) threadSettings1.getValue();
                }
                // bodySize is read as a Float and formatted with the same R.string.size_value_fmt
                // as headerSize, but it is written to threadSettingsLabel.
                resources = this.threadSettingsLabel.getResources();
                threadSettingsLabel = resources.getString(R.string.size_value_fmt, headerNumber);
            }
        }

        // Each write uses the same mask as the block that computed its value. A local left null is
        // therefore only written when its source was just re-read, never because another field
        // changed.
        if ((dirtyFlags & 0xbfL) != 0) {
            if ((dirtyFlags & 0xa8L) != 0) {
                TextViewBindingAdapter.setText(this.bodyView, bodyText);
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                // The ZoomControl receives the LiveData object itself, not its value, and is
                // refreshed under the same 0xa8 mask as bodyView.
                ZoomControl.setValue(this.contentContainer, threadSettings2);
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                TextViewBindingAdapter.setText(this.priceView, headerSizeLabel);
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                TextViewBindingAdapter.setText(this.titleView, bodySizeFormatted);
            }
            if ((dirtyFlags & 0xb0L) != 0) {
                TextViewBindingAdapter.setText(this.threadSettingsLabel, threadSettingsLabel);
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                TextViewBindingAdapter.setText(this.headerSizeLabel, headerSizeFormatted);
            }
        }
        // Click listeners are attached only on the initial binding
        if ((dirtyFlags & 0x80L) != 0) {
            this.headerSizeRow.setOnClickListener(this.headerSizeClickListener);
            this.imageSettingsButton.setOnClickListener(this.imageSettingsClickListener);
            this.bodySizeRow.setOnClickListener(this.bodySizeClickListener);
            this.threadSettingsButton.setOnClickListener(this.threadSettingsClickListener);
        }

    }

    /**
     * Reads the model at tap time, so taps follow the most recent bindModel, and a tap with no
     * model is dropped. Source ids 1 to 4 send SHOW_HEADER_SIZE_SLIDER, SHOW_BODY_SIZE_SLIDER,
     * SHOW_THREAD_SETTINGS and SHOW_IMAGE_SETTINGS; any other id does nothing.
     */
    @Override
    public final void onItemClick(int sourceId, View viewId) {
        switch (sourceId) {
            case 1: {
                ReaderTextSettings readerTextSettingsReferanceLocal = this.model;
                if (readerTextSettingsReferanceLocal != null) {
                    readerTextSettingsReferanceLocal.onEvent(ReaderTextSettings.SettingEvent.SHOW_HEADER_SIZE_SLIDER);
                }
                break;
            }
            case 2: {
                ReaderTextSettings readerTextSettingsReferanceLocal = this.model;
                if (readerTextSettingsReferanceLocal != null) {
                    readerTextSettingsReferanceLocal.onEvent(ReaderTextSettings.SettingEvent.SHOW_BODY_SIZE_SLIDER);
                }
                break;
            }
            case 3: {
                ReaderTextSettings readerTextSettingsReferanceLocal = this.model;
                if (readerTextSettingsReferanceLocal != null) {
                    readerTextSettingsReferanceLocal.onEvent(ReaderTextSettings.SettingEvent.SHOW_THREAD_SETTINGS);
                }
                break;
            }
            case 4: {
                ReaderTextSettings readerTextSettingsReferanceLocal = this.model;
                if (readerTextSettingsReferanceLocal != null) {
                    readerTextSettingsReferanceLocal.onEvent(ReaderTextSettings.SettingEvent.SHOW_IMAGE_SETTINGS);
                }
                break;
            }
        }
    }
}
