/*
 * Data binding base for a layout of seven hide-option check boxes, a title view and a container; a
 * subclass binds a SettingsState through bindViewModel.
 */
package o;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class HideFilterBinding extends ViewDataBinding {
    public final CheckBox hideAbonCheck;
    public final CheckBox hideBoardsCheck;
    public final CheckBox hideIdsCheck;
    public final CheckBox hideImagesCheck;
    public final CheckBox hideNgCheck;
    public final CheckBox hideSelfCheck;
    public final CheckBox hideSpamCheck;
    public final LinearLayout container;
    public final TextView titleView;
    /**
     * Starts null until a SettingsState is bound.
     */
    protected SettingsState viewModel;

    /**
     * The check-box arguments fill fields in this order: boards, IDs, images, NG, spam, abon,
     * self, which differs from the field declaration order.
     */
    protected HideFilterBinding(Object obj, View view, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, TextView textView, LinearLayout linearLayout) {
        // The 9 is the number of observable local fields ViewDataBinding tracks for this binding.
        super(obj, view, 9);
        this.hideBoardsCheck = checkBox;
        this.hideIdsCheck = checkBox2;
        this.hideImagesCheck = checkBox3;
        this.hideNgCheck = checkBox4;
        this.hideSpamCheck = checkBox5;
        this.hideAbonCheck = checkBox6;
        this.hideSelfCheck = checkBox7;
        this.titleView = textView;
        this.container = linearLayout;
    }

    public abstract void bindViewModel(SettingsState settingsState);
}
