package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar (id delegate) at the bottom of a list screen. ListFragmentBase hands it to the delegate
 * it builds, which fills it.
 */
public class ListBottomBar extends FrameLayout {
    public ListBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
