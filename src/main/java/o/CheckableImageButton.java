/*
 * An image button that keeps a checked flag, shows it as an extra drawable state so state-based
 * drawables can react, and reports changes to an optional listener. setChecked and toggle take the
 * same path: store the flag, refresh the drawable state, then notify. onDraw also centres the
 * background's hotspot bounds on a box the size of the image drawable.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageButton;

public class CheckableImageButton extends ImageButton implements Checkable {
    /**
     * A one-entry state set that is merged into the drawable state while the button is checked.
     */
    private static final int[] CHECKED_STATE = {16842912};
    private boolean checked;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // android.widget.Checkable
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Causes onCreateDrawableState to run again, so the checked state is added or dropped.
        refreshDrawableState();
        CompoundButton.OnCheckedChangeListener checkedChangeListener = this.onCheckedChangeListener;
        if (checkedChangeListener != null) {
            // The listener gets null as its button and is called even when the value did not
            // change.
            checkedChangeListener.onCheckedChanged(null, checked);
        }
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable mainDrawable = getDrawable();
        Drawable backgroundDrawable = getBackground();
        if (mainDrawable != null && backgroundDrawable != null) {
            Rect bounds = mainDrawable.getBounds();
            // For example, a 100x60 view with a 40x40 drawable gives a hotspot of (30,10) to
            // (70,50).
            int hotspotLeft = (getWidth() / 2) - (bounds.width() / 2);
            int hotspotTop = (getHeight() / 2) - (bounds.height() / 2);
            backgroundDrawable.setHotspotBounds(hotspotLeft, hotspotTop, bounds.width() + hotspotLeft, bounds.height() + hotspotTop);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot so that mergeDrawableStates has room for the checked state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override // android.widget.Checkable
    public boolean isChecked() {
        return this.checked;
    }

    @Override // android.widget.Checkable
    public void toggle() {
        setChecked(!this.checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override // android.view.View, android.graphics.drawable.Drawable.Callback
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
    }
}
