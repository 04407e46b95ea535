/*
 * Data-binding class for a dialog layout. It holds the views found in that layout and the bound
 * settings model, and subclasses supply bindModel. inflate builds an instance from the layout
 * resource and returns it without attaching it to the parent.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.lorvavan.a2chMate.R;

public abstract class ReaderBinding extends ViewDataBinding {
    public final TextView bodyView;
    private TextView countView;
    private TextView detailView;
    private RadioGroup choiceGroup;
    protected ReaderTextSettings model;
    public final RadioButton optionOne;
    public final RadioButton optionTwo;
    public final ZoomControl contentContainer;
    public final ZoomControl headerContainer;
    private TextView subtitleView;
    public final ZoomControl actionContainer;
    public final TextView priceView;
    public final TextView titleView;

    public abstract void bindModel(ReaderTextSettings model);

    /**
     * Stores each view exactly as passed, and the public ones stay reachable by callers after
     * inflation.
     */
    protected ReaderBinding(Object bindingComponent, View root, TextView titleView, TextView subtitleView, ZoomControl headerContainer, TextView bodyView, TextView detailView, ZoomControl contentContainer, TextView countView, TextView priceView, ZoomControl actionContainer, RadioGroup choiceGroup, RadioButton optionOne, RadioButton optionTwo) {
        // 5 is the count of observable local fields the generated binding tracks, as
        // ViewDataBinding expects.
        super(bindingComponent, root, 5);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.headerContainer = headerContainer;
        this.bodyView = bodyView;
        this.detailView = detailView;
        this.contentContainer = contentContainer;
        this.countView = countView;
        this.priceView = priceView;
        this.actionContainer = actionContainer;
        this.choiceGroup = choiceGroup;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
    }

    public static ReaderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        DataBindingUtil.getDefaultComponent();
        // attachToParent is false, so the caller must add the root view itself; parent only
        // supplies layout parameters.
        return (ReaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.res_list_setting_dialog, parent, false, null);
    }
}
