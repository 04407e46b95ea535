/*
 * Declares the data-binding holder for one row of the font selection list. It exposes a button and
 * a label, and it keeps four variables for subclasses: the item, a selection callback, the checked
 * state and the row text. inflate creates the row layout without attaching it to the parent.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.lorvavan.a2chMate.R;

public abstract class FontItemBase extends ViewDataBinding {
    public final Button button;
    public final TextView label;
    protected FontSelectDialog.FontItem item;
    protected FontSelectionCallback<FontSelectDialog.FontItem> callback;
    protected Boolean checked;
    protected String text;

    protected FontItemBase(Object obj, View view,
                           Button button, TextView label) {
        // Zero observable fields: the row is driven only by its four plain variables, never by
        // LiveData.
        super(obj, view, 0);
        this.button = button;
        this.label = label;
    }

    public static FontItemBase inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        DataBindingUtil.getDefaultComponent();
        return (FontItemBase) ViewDataBinding.inflateInternal(
                layoutInflater, R.layout.font_select_row2, viewGroup,
                false, null);
    }

    public abstract void setHandler(FontSelectionCallback<FontSelectDialog.FontItem> callback);

    public abstract void setTitle(String text);

    public abstract void setChecked(Boolean checked);

    public abstract void setItem(FontSelectDialog.FontItem item);
}
