/*
 * Abstract RelativeLayout for overlays: subclasses handle OverlayEvent objects, react to attach
 * and detach, and report through an OverlayListener. The three constructors only pass their
 * arguments to RelativeLayout.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseOverlayLayout extends RelativeLayout {
    /**
     * Returns a boxed Boolean, so an implementation can also return null.
     */
    public abstract Boolean handleEvent(OverlayEvent event);

    public abstract void onAttach();

    public abstract void onDetach();

    public abstract void setListener(OverlayListener listener);

    public BaseOverlayLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public BaseOverlayLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseOverlayLayout(Context context) {
        super(context);
    }
}
