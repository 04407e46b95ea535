/*
 * Abstract data binding base for a layout with header and footer rows, a message TextView and two
 * buttons. It holds a ColorPickerDialog as its state, and subclasses implement setState.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class Optional extends ViewDataBinding {
    public final LinearLayout footerLayout;
    public final LinearLayout headerLayout;
    public final TextView messageText;
    public final Button primaryButton;
    public final Button secondaryButton;
    protected ColorPickerDialog viewState;

    protected Optional(Object object, View view, LinearLayout linearLayout, Button button, Button button2, LinearLayout linearLayout2, TextView textView) {
        super(object, view, 0);
        // The constructor arguments do not follow field order: the first LinearLayout is the
        // header, the second is the footer, and the two buttons come between them.
        this.headerLayout = linearLayout;
        this.primaryButton = button;
        this.secondaryButton = button2;
        this.footerLayout = linearLayout2;
        this.messageText = textView;
    }

    public abstract void setState(ColorPickerDialog arg1);
}
