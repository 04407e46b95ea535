/*
 * Abstract binding that holds a state image view, a title view and a LinkRecord model, with
 * subclasses supplying bindViewModel. The superclass is told that zero local fields are observed.
 */
package o;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchItemBinding extends ViewDataBinding {
    public final ImageLoadView switchState;
    public final TextView titleView;
    protected LinkRecord mModel;

    protected SwitchItemBinding(Object obj, View view, ImageLoadView imageLoadView, TextView textView) {
        super(obj, view, 0);
        this.switchState = imageLoadView;
        this.titleView = textView;
    }

    public abstract void bindViewModel(LinkRecord linkRecord);
}
