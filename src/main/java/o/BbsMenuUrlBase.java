/*
 * Declares the data-binding holder for the board-menu URL preference dialog. It exposes the
 * dialog's five views to callers and keeps the preference and view-model variables. The layout is
 * inflated through the data-binding runtime. Concrete subclasses implement the two setters, so
 * that assigning either variable schedules a rebind.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.preference.bbsmenuurl.BbsMenuUrlPreference;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BbsMenuUrlBase extends ViewDataBinding {
    public final Button positiveButton;
    public final AutoCompleteTextView urlInput;
    public final Button negativeButton;
    public final TextView titleText;
    public final Button fetchButton;
    protected BbsMenuUrlPreference preference;
    protected BbsMenuUrlState viewModel;

    protected BbsMenuUrlBase(Object bindingComponent, View view,
                             Button positiveButton, AutoCompleteTextView urlInput,
                             Button negativeButton, TextView titleText, Button fetchButton) {
        // The 4 tells the data-binding base class how many observable fields to track; the
        // concrete binding uses slots 0 to 3 for four LiveData values of the view model.
        super(bindingComponent, view, 4);
        this.positiveButton = positiveButton;
        this.urlInput = urlInput;
        this.negativeButton = negativeButton;
        this.titleText = titleText;
        this.fetchButton = fetchButton;
    }

    public static BbsMenuUrlBase inflate(LayoutInflater layoutInflater,
                                         ViewGroup viewGroup
    ) {
        DataBindingUtil.getDefaultComponent();
        // Inflated with attachToRoot false, so viewGroup only supplies layout parameters and the
        // caller must add the returned binding's root view itself.
        return (BbsMenuUrlBase) ViewDataBinding.inflateInternal(
                layoutInflater, R.layout.fragment_bbs_menu_url_preference_dialog,
                viewGroup, false, null);
    }

    public abstract void setPreference(BbsMenuUrlPreference preference);

    public abstract void setViewModel(BbsMenuUrlState viewModel);
}
