package app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The pressed state stays on this layout, so pressing it does not show children as pressed.
 */
public class NonPressableLinearLayout extends LinearLayout {

    public NonPressableLinearLayout(Context context) {
        this(context, null);
    }

    public NonPressableLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // The pressed state is not passed on to the children.
    @Override // android.view.ViewGroup, android.view.View
    protected void dispatchSetPressed(boolean pressed) {
    }
}
