package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A row layout that tells a listener when its activated state changes (IconStateBinder checks
 * the row's check box with it).
 */
public class ActivatableLayout extends FrameLayout {

    public interface OnActivatedChangeListener {
        void onChanged(boolean activated);
    }

    private OnActivatedChangeListener onActivatedChangeListener;

    public ActivatableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnActivatedChangeListener(OnActivatedChangeListener listener) {
        this.onActivatedChangeListener = listener;
    }

    @Override
    public void setActivated(boolean activated) {
        boolean changed = activated != isActivated();
        super.setActivated(activated);
        if (changed && onActivatedChangeListener != null) {
            onActivatedChangeListener.onChanged(activated);
        }
    }
}
