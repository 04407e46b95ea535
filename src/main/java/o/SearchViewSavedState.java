/*
 * FrameLayout with the two standard constructors that also keeps a fit-system-windows listener
 * handed in through FitWindowsViewGroup.
 */
package o;

import androidx.appcompat.widget.FitWindowsViewGroup;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that takes a fit-system-windows listener through FitWindowsViewGroup.
 */
public class SearchViewSavedState extends FrameLayout implements FitWindowsViewGroup {
    /**
     * Null until setOnFitSystemWindowsListener is called; each later call replaces the stored
     * listener.
     */
    private FitWindowsViewGroup.OnFitSystemWindowsListener fitListener;

    public SearchViewSavedState(Context context) {
        super(context);
    }

    public SearchViewSavedState(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // androidx.appcompat.widget.FitWindowsViewGroup
    public void setOnFitSystemWindowsListener(FitWindowsViewGroup.OnFitSystemWindowsListener aVar) {
        this.fitListener = aVar;
    }

    /**
     * Returns the FrameLayout result for the given insets rectangle unchanged.
     */
    @Override
    protected boolean fitSystemWindows(Rect rect) {
        return super.fitSystemWindows(rect);
    }
}
