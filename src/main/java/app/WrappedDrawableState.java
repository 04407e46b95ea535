/*
 * Android ConstantState for a wrapped drawable that keeps the inner drawable's state along with a
 * tint list, a tint mode and a configuration mask. newDrawable creates a WrappedDrawableCompat
 * from this state. The copy constructor copies the references from another state or starts with
 * default values.
 */
package app;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

final class WrappedDrawableState extends Drawable.ConstantState {
    int changingConfigurations;
    ColorStateList tint;
    PorterDuff.Mode tintMode;
    Drawable.ConstantState drawableState;

    @Override
    public final Drawable newDrawable() {
        // Delegates with null Resources.
        return newDrawable((Resources) null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new WrappedDrawableCompat(this, resources);
    }

    @Override
    public final int getChangingConfigurations() {
        int i = this.changingConfigurations;
        Drawable.ConstantState constantState = this.drawableState;
        // Joins this state's mask with the inner state's mask, where a missing inner state adds 0:
        // an own mask of 0x1 with an inner 0x4 gives 0x5.
        return (constantState != null ? constantState.getChangingConfigurations() : 0) | i;
    }

    /**
     * With null it leaves no tint, the default tint mode, a zero mask and no inner state;
     * otherwise the references are shared with the source state rather than duplicated.
     */
    WrappedDrawableState(WrappedDrawableState wrappedState) {
        this.tint = null;
        this.tintMode = WrappedDrawable.DEFAULT_TINT_MODE;
        if (wrappedState != null) {
            this.changingConfigurations = wrappedState.changingConfigurations;
            this.drawableState = wrappedState.drawableState;
            this.tint = wrappedState.tint;
            this.tintMode = wrappedState.tintMode;
        }
    }
}
