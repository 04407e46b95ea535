/*
 * Abstract data-binding base for the search_result_item layout, with one Headline variable that
 * generated subclasses set through setColorItem.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.lorvavan.a2chMate.R;

public abstract class ColorGridBinding extends ViewDataBinding {
    protected ColorGridBinding(final Object o, final View view) {
        // The 0 tells ViewDataBinding that this layout observes no local fields.
        super(o, view, 0);
    }

    public static ColorGridBinding inflate(final LayoutInflater layoutInflater) {
        // inflate attaches nothing to a parent, so the caller must add the returned root view
        // itself.
        DataBindingUtil.getDefaultComponent();
        return (ColorGridBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.search_result_item, null, false, null);
    }

    public abstract void setColorItem(final Headline p0);

    protected Headline item;
}
