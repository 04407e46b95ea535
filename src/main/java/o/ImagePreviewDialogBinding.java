/*
 * Binds the image preview options view to an ImagePreviewDialog and a TextOptions value. setDialog
 * and setSettings store the object, raise a dirty bit and request a rebind. executeBindings later
 * copies TextOptions into the radio buttons, check boxes and text field, and its first pass also
 * attaches three IndexedClickListener instances that call back into onItemClick with indexes 1 to
 * 3. onItemClick reads the widgets through the dialog's own binding, dismisses the dialog and
 * hands a resultSetting bundle to the parent FragmentManager under the dialog's request key. Dirty
 * bits are read and cleared under the instance lock.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.IndexedClickListener;

/**
 * オプション設定ビュー
 */
public final class ImagePreviewDialogBinding extends ImageSettingsBinding implements IndexedClickListener.ItemClickHandler {

    /**
     * Maps view ids to slots in the bindings array built by mapBindings; the constructor reads
     * slots 14 to 17 for these views, and mapBindings fills the remaining slots from the layout.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.mulitwindowButton, 14);
        viewIdMap.put(R.id.sizeGroup, 15);
        viewIdMap.put(R.id.textSizeGroup, 16);
        viewIdMap.put(R.id.textCheck, 17);
    }

    private final LinearLayout rootLayout;
    private final TextView summaryView;
    /**
     * Bit 0x1 marks a new dialog, 0x2 new settings and 0x4 the first pass; zero means nothing is
     * pending.
     */
    private long dirtyFlags;

    /**
     * Reports index 1; executeBindings attaches it to smallButton, so a click shows a message
     * dialog.
     */
    private final View.OnClickListener defaultClickListener;

    /**
     * Reports index 2; it is attached to defaultButton, whose click dismisses the dialog and posts
     * a null result.
     */
    private final View.OnClickListener textClickListener;

    /**
     * 適用ボタン
     */
    private final View.OnClickListener sizeClickListener;

    public ImagePreviewDialogBinding(DataBindingComponent fragment, View root) {
        this(fragment, root, mapBindings(fragment, root, 18, null, viewIdMap));
    }

    private ImagePreviewDialogBinding(DataBindingComponent fragment, View root, Object[] bindings) {
        super(fragment, root, (Button) bindings[12], (Button) bindings[11], (Button) bindings[13], (FrameLayout) bindings[14], (RadioButton) bindings[1], (RadioButton) bindings[2], (RadioButton) bindings[3], (RadioButton) bindings[4], (RadioGroup) bindings[15], (CheckBox) bindings[17], (CheckBox) bindings[8], (EditText) bindings[9], (CheckBox) bindings[7], (RadioGroup) bindings[16], (RadioButton) bindings[5], (RadioButton) bindings[6]);
        // All bits are set while the fields are being assigned; the synchronized block below
        // narrows them to the first-pass bit 0x4.
        this.dirtyFlags = -1L;
        this.defaultButton.setTag(null);
        this.smallButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.summaryView = (TextView) bindings[10];
        this.summaryView.setTag(null);
        this.largeButton.setTag(null);
        this.originalSize.setTag(null);
        this.size4k.setTag(null);
        this.size2k.setTag(null);
        this.size1k.setTag(null);
        this.secondFlagCheck.setTag(null);
        this.textField.setTag(null);
        this.firstFlagCheck.setTag(null);
        this.textSize35Button.setTag(null);
        this.textSize80Button.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The index given to each IndexedClickListener selects the case run in onItemClick: 3 for
        // sizeClickListener on largeButton, 1 for defaultClickListener and 2 for
        // textClickListener.
        this.sizeClickListener = new IndexedClickListener(this, 3);
        this.defaultClickListener = new IndexedClickListener(this, 1);
        this.textClickListener = new IndexedClickListener(this, 2);
        synchronized (this) {
            // With only 0x4 left, the first executeBindings installs the listeners and fixed
            // labels and also refreshes the widgets. With null settings it unchecks every size
            // button, clears textField and checks textSize35Button, because 0 is not 80.
            this.dirtyFlags = 0x4L;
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
    public final boolean setVariable(int field, Object object) {
        // Ids 10 and 34 are the ids that setDialog and setSettings pass to notifyPropertyChanged;
        // any other id is left unhandled and returns false.
        if (10 == field)
            setDialog((ImagePreviewDialog) object);
        else if (34 == field)
            setSettings((TextOptions) object);
        else
            return false;
        return true;
    }

    /**
     * バインド設定
     */
    @Override
    public final void setDialog(ImagePreviewDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            // Bit 0x1 is outside the mask that executeBindings uses for widget updates, so a new
            // dialog alone changes no view; onItemClick reads this.dialog when a button is
            // clicked.
            dirtyFlags |= 0x1L;
        }
        super.notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * バインド設定
     */
    @Override
    public final void setSettings(TextOptions settings) {
        this.settings = settings;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        super.notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * 各値のセットを行う
     */
    @Override
    public final void executeBindings() {
        long tail;
        synchronized (this) {
            // Taking and clearing the flags under the lock means that changes arriving during the
            // update set fresh bits for the next pass and are not lost.
            tail = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ImagePreviewDialog dialog = this.dialog;
        TextOptions settings = this.settings;

        String name = null;
        long changed = 0x6L & tail;
        boolean accept;
        boolean enabled;
        boolean address;
        boolean lowest;
        boolean reflect;
        boolean colour;
        boolean smallest;
        boolean oversize;
        boolean highest;
        if (changed != 0) {
            int textSize;
            int size;
            if (settings != null) {
                // Bit 1 of flags drives firstFlagCheck and bit 2 drives secondFlagCheck; for
                // example, flags 3 checks both boxes and flags 2 checks only secondFlagCheck.
                address = (settings.flags & 1) != 0;
                textSize = settings.textSize;
                reflect = settings.convertToJpeg;
                name = settings.text;
                size = settings.size;
                accept = (settings.flags & 2) != 0;
            } else {
                name = null;
                accept = false;
                address = false;
                textSize = 0;
                reflect = false;
                size = 0;
            }
            // Only one text size button is chosen: 80 selects textSize80Button, and any other
            // value, including 35 and 0, selects textSize35Button.
            highest = textSize == 80;
            lowest = textSize != 80;
            // Each size radio button matches one exact size. Size 1920 checks only size2k and 0
            // checks only originalSize, while a size such as 800 leaves all four unchecked.
            oversize = size == 1920;
            colour = size == 0;
            enabled = size == 3840;
            smallest = size == 1024;
        } else {
            accept = false;
            enabled = false;
            address = false;
            lowest = false;
            reflect = false;
            colour = false;
            smallest = false;
            oversize = false;
            highest = false;
        }
        // The listeners and the fixed labels 3840, 1920 and 1024 are set only on the first pass,
        // since no later input changes them.
        if ((tail & 0x4L) != 0) {
            this.defaultButton.setOnClickListener(this.textClickListener);
            this.smallButton.setOnClickListener(this.defaultClickListener);
            this.largeButton.setOnClickListener(this.sizeClickListener);
            TextViewBindingAdapter.setText(this.size4k, "3840");
            TextViewBindingAdapter.setText(this.size2k, "1920");
            TextViewBindingAdapter.setText(this.size1k, "1024");
        }
        if (changed != 0) {
            this.summaryView.setVisibility(reflect ? View.VISIBLE : View.GONE);
            CompoundButton originalSize = this.originalSize;
            if (originalSize.isChecked() != colour)
                originalSize.setChecked(colour);
            CompoundButton size4k = this.size4k;
            if (size4k.isChecked() != enabled)
                size4k.setChecked(enabled);
            CompoundButton size2k = this.size2k;
            if (size2k.isChecked() != oversize)
                size2k.setChecked(oversize);
            CompoundButton size1k = this.size1k;
            if (size1k.isChecked() != smallest)
                size1k.setChecked(smallest);
            CompoundButton secondFlagCheck = this.secondFlagCheck;
            if (secondFlagCheck.isChecked() != accept)
                secondFlagCheck.setChecked(accept);
            TextViewBindingAdapter.setText(this.textField, name);
            CompoundButton firstFlagCheck = this.firstFlagCheck;
            if (firstFlagCheck.isChecked() != address)
                firstFlagCheck.setChecked(address);
            CompoundButton textSize35Button = this.textSize35Button;
            if (textSize35Button.isChecked() != lowest)
                textSize35Button.setChecked(lowest);
            CompoundButton textSize80Button = this.textSize80Button;
            if (textSize80Button.isChecked() != highest)
                textSize80Button.setChecked(highest);
        }
    }

    /**
     * リスナの通知先
     */
    @Override
    public final void onItemClick(int position, View view) {
        switch (position) {
            case 1: {
                // The message is shown only while the fragment has an activity, because getString
                // needs an attached context.
                Fragment fragment = this.dialog;
                if (fragment != null && fragment.getActivity() != null)
                    MessageDialog.newMessageWithLayout(null, fragment.getString(R.string.image_preview_message), R.layout.dlg_message).show(fragment.getParentFragmentManager(), "dialog");
                break;
            }
            case 2: {
                ImagePreviewDialog dialog = this.dialog;
                if (dialog != null) {
                    // The dialog is dismissed first, and then a null resultSetting is posted to
                    // the parent FragmentManager under the dialog's request key.
                    dialog.dismiss();
                    Bundle para = new Bundle();
                    para.putSerializable("resultSetting", null);
                    FragmentManager manager = dialog.getParentFragmentManager();
                    String tag = MateApplication.getRequestKey(dialog);
                    // A missing request key throws IllegalStateException, and by then the dialog
                    // has already been dismissed.
                    if (tag == null)
                        throw new IllegalStateException("requestKey == null");
                    manager.setFragmentResult(tag, para);
                }
                break;
            }
            case 3: {
                ImagePreviewDialog dialog = this.dialog;
                if (dialog != null) {
                    TextOptions settings = new TextOptions();
                    // Values come from the dialog's own binding. If its sizeGroup is null, the
                    // TextOptions is posted as constructed, without reading any widget.
                    if (dialog.binding.sizeGroup != null) {
                        int window = dialog.binding.sizeGroup.getCheckedRadioButtonId();
                        if (window == R.id.default3) {
                            settings.size = 0;
                        } else if (window == R.id.size4k) {
                            settings.size = 3840;
                        } else if (window == R.id.size2k) {
                            settings.size = 1920;
                        } else if (window == R.id.size1k) {
                            settings.size = 1024;
                        }
                        int state = dialog.binding.textSizeGroup.getCheckedRadioButtonId();
                        if (state == R.id.textSize80Button)
                            settings.textSize = 80;
                        else
                            settings.textSize = 35;
                        boolean caption = dialog.binding.firstFlagCheck.isChecked();
                        boolean border = dialog.binding.secondFlagCheck.isChecked();
                        // Packs the check boxes into the bits that executeBindings reads:
                        // firstFlagCheck is bit 1 and secondFlagCheck is bit 2, so only the second
                        // box checked gives 2.
                        settings.flags = (border ? 2 : 0) | (caption ? 1 : 0);
                        settings.text = dialog.binding.textField.getText().toString();
                    }
                    dialog.dismiss();
                    Bundle para = new Bundle();
                    para.putSerializable("resultSetting", settings);
                    FragmentManager manager = dialog.getParentFragmentManager();
                    String tag = MateApplication.getRequestKey(dialog);
                    if (tag == null)
                        throw new IllegalStateException("requestKey == null");
                    manager.setFragmentResult(tag, para);
                }
                break;
            }
        }
    }

    @Override
    public final boolean onFieldChange(int field, Object object, int bind) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

}
