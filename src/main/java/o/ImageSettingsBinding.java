/*
 * Declares the views of the image settings layout and two bound variables, an ImagePreviewDialog
 * and a TextOptions. The constructor stores each view that the subclass passes in. setDialog and
 * setSettings are abstract; ImagePreviewDialogBinding implements them by storing the value and
 * scheduling a rebind.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.databinding.ViewDataBinding;

/**
 * 画像設定ビュー
 */
public abstract class ImageSettingsBinding extends ViewDataBinding {

    public final Button defaultButton;
    public final Button smallButton;
    public final Button largeButton;
    public final FrameLayout frame;
    public final RadioButton originalSize;
    public final RadioButton size4k;
    public final RadioButton size2k;
    public final RadioButton size1k;
    /**
     * ImagePreviewDialogBinding.onItemClick reads sizeGroup and textSizeGroup directly to find the
     * checked radio buttons.
     */
    public final RadioGroup sizeGroup;
    private CheckBox textCheck;
    public final CheckBox secondFlagCheck;
    /**
     * Its text is copied into TextOptions.text when the settings are applied, and it is filled
     * from that value when the view is bound.
     */
    public final EditText textField;
    public final CheckBox firstFlagCheck;
    public final RadioGroup textSizeGroup;
    public final RadioButton textSize35Button;
    public final RadioButton textSize80Button;

    /**
     * コンストラクタ
     */
    protected ImageSettingsBinding(Object fragment, View root, Button defaultButton, Button smallButton, Button largeButton, FrameLayout frame, RadioButton originalSize, RadioButton size4k, RadioButton size2k, RadioButton size1k, RadioGroup sizeGroup, CheckBox textCheck, CheckBox secondFlagCheck, EditText textField, CheckBox firstFlagCheck, RadioGroup textSizeGroup, RadioButton textSize35Button, RadioButton textSize80Button) {
        // The 0 means this class declares no observable fields for ViewDataBinding to track.
        super(fragment, root, 0);
        this.defaultButton = defaultButton;
        this.smallButton = smallButton;
        this.largeButton = largeButton;
        this.frame = frame;
        this.originalSize = originalSize;
        this.size4k = size4k;
        this.size2k = size2k;
        this.size1k = size1k;
        this.sizeGroup = sizeGroup;
        this.textCheck = textCheck;
        this.secondFlagCheck = secondFlagCheck;
        this.textField = textField;
        this.firstFlagCheck = firstFlagCheck;
        this.textSizeGroup = textSizeGroup;
        this.textSize35Button = textSize35Button;
        this.textSize80Button = textSize80Button;
    }

    /**
     * ダイアログ
     */
    protected ImagePreviewDialog dialog;

    /**
     * ダイアログを設定する
     */
    public abstract void setDialog(ImagePreviewDialog dialog);

    /**
     * テキストオプション
     */
    protected TextOptions settings;

    /**
     * テキストオプションを設定する
     */
    public abstract void setSettings(TextOptions settings);
}
