package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.lorvavan.a2chMate.R;

/**
 * Holds the views of the font select dialog layout (FontSelectDialog): title, font list, the
 * import button and the cancel button.
 */
public abstract class FontSelectBinding extends ViewDataBinding {
    public final TextView titleView;
    public final ListView listView;
    public final Button confirmButton;
    public final Button cancelButton;

    protected FontSelectBinding(Object bindingComponent, View root, TextView titleView, ListView listView,
            Button confirmButton, Button cancelButton) {
        super(bindingComponent, root, 0);
        this.titleView = titleView;
        this.listView = listView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    /**
     * Inflated without attaching to container; the dialog returns the root as its view.
     */
    public static FontSelectBinding inflate(LayoutInflater inflater, ViewGroup container) {
        DataBindingUtil.getDefaultComponent();
        return (FontSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_font_select_preference_dialog, container, false, null);
    }
}
