/*
 * Abstract data-binding base that holds two buttons supplied by subclasses and declares zero
 * observable fields.
 */
package o;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;

public abstract class TwoButtonBinding extends ViewDataBinding {
	
    private Button firstButton;
    private Button secondButton;

    protected TwoButtonBinding(Object owner, View decorView, Button first, Button second) {
        super(owner, decorView, 0);
        firstButton = first;
        secondButton = second;
    }
}
