/*
 * Base data-binding class for a row made of a header row binding and six buttons. It carries
 * position, label, selection, row state and an enabled flag as binding variables. The abstract
 * setters are implemented by subclasses, and the getters read the protected fields.
 */
package o;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;

public abstract class RowBinding extends ViewDataBinding {

    protected int position;
    protected String label;
    protected int selection;
    protected RowItem rowState;
    protected boolean enabled;

    public final HeaderRowBinding pane;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Button fourthButton;
    public final Button fifthButton;
    public final Button sixthButton;

    /**
     * Arguments are assigned by position, not by name. The first button becomes firstButton, the
     * two column buttons become second and third, and the last three click targets become fourth
     * to sixth.
     */
    protected RowBinding(Object obj, View root, Button buttonRowRowClickTarget1, HeaderRowBinding headerRow, Button buttonRowColNum1, Button buttonRowColNum2, Button buttonRowRowClickTarget2, Button buttonRowRowClickTarget3, Button buttonRowRowClickTarget4) {
        super(obj, root, 0);
        this.firstButton = buttonRowRowClickTarget1;
        this.pane = headerRow;
        this.secondButton = buttonRowColNum1;
        this.thirdButton = buttonRowColNum2;
        this.fourthButton = buttonRowRowClickTarget2;
        this.fifthButton = buttonRowRowClickTarget3;
        this.sixthButton = buttonRowRowClickTarget4;
    }

    public abstract void bindRow(RowItem row);

    public abstract void setEnabled(boolean enabled);

    public abstract void setIndex(int i);

    public abstract void setLabel(String str);

    public abstract void setMode(int i);

    /**
     * Returns the stored field, which is 0 until something assigns it.
     */
    public final int getSelection() {
        return this.selection;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getLabel() {
        return this.label;
    }
}
