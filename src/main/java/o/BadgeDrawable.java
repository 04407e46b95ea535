/*
 * Drawable that strokes a rounded rectangle inset from its bounds and draws an icon bitmap near
 * the right edge, with sizes scaled by screen density. All drawing values live in a BadgeState,
 * which also serves as the ConstantState. newDrawable() builds a drawable that shares that state,
 * and the first mutate() call swaps in a copy so later changes stop reaching sibling drawables.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BadgeDrawable extends Drawable {
    private boolean mutated;
    private BadgeState state;

    public final void setAlpha(int alpha) {
    }

    public final void setColorFilter(ColorFilter colorFilter) {
    }

    static final class BadgeState extends ConstantState {
        final float density;
        final Paint paint;
        final Bitmap icon;
        final int color;
        final float radius;
        final float strokeWidth;

        public final int getChangingConfigurations() {
            return 0;
        }

        /**
         * The byte argument only selects the package constructor, so the new drawable shares this
         * very state object.
         */
        public final Drawable newDrawable() {
            return new BadgeDrawable(this, (byte) 0);
        }

        public BadgeState(Paint paint, float density, Bitmap icon, float strokeWidth, int color, float radius) {
            this.density = density;
            this.paint = paint;
            this.icon = icon;
            this.strokeWidth = strokeWidth;
            this.color = color;
            this.radius = radius;
        }

        /**
         * Used by mutate(); the Paint and Bitmap references are passed through as they are, not
         * duplicated.
         */
        public BadgeState(BadgeState badgeState) {
            this(badgeState.paint, badgeState.density, badgeState.icon, badgeState.strokeWidth, badgeState.color, badgeState.radius);
        }
    }

    BadgeDrawable(BadgeState badgeState, byte b) {
        this(badgeState);
    }

    public BadgeDrawable(Context context, Bitmap icon, float strokeWidth, int color, float radius) {
        Paint paint = new Paint();
        // Density is read once here and kept in a final field.
        this.state = new BadgeState(paint, context.getResources().getDisplayMetrics().density, icon, strokeWidth, color, radius);
        this.state.paint.setAntiAlias(true);
    }

    private BadgeDrawable(BadgeState badgeState) {
        this.state = badgeState;
    }

    public final boolean getPadding(Rect rect) {
        float density = this.state.density;
        int vertical = (int) (8.0f * density);
        // Example at density 2 with a 40px-wide icon: top and bottom are 16, left is 32, and right
        // is 24 + 40 = 64, which reserves room for the icon.
        rect.set((int) (16.0f * density), vertical, (int) ((density * 12.0f) + ((float) this.state.icon.getWidth())), vertical);
        return true;
    }

    public final void draw(Canvas canvas) {
        BadgeState badgeState = this.state;
        Rect bounds = getBounds();
        Paint paint = badgeState.paint;
        paint.setColor(badgeState.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(badgeState.strokeWidth);
        float density = this.state.density;
        float radius = this.state.radius;
        // Worked example at density 2, radius 4 and bounds (0,0,200,100): an inset of 16 gives a
        // rectangle from top 16 to bottom 84 ending at right 184, with a corner radius of 8.
        float inset = 8.0f * density;
        float top = ((float) bounds.top) + inset;
        float right = ((float) bounds.right) - inset;
        float bottom = ((float) bounds.bottom) - inset;
        float cornerRadius = density * radius;
        canvas.drawRoundRect(inset, top, right, bottom, cornerRadius, cornerRadius, paint);
        Rect iconBounds = getBounds();
        // Icon sits at the right edge, vertically centred
        float iconLeft = (float) ((int) (((float) (iconBounds.right - badgeState.icon.getWidth())) - inset));
        // With a 40x20 icon in those bounds, left is 200 - 40 - 16 = 144 and top is 0 + 50 - 10 =
        // 40; integer division drops half pixels for odd sizes.
        float iconTop = (float) ((iconBounds.top + (iconBounds.height() / 2)) - (badgeState.icon.getHeight() / 2));
        canvas.drawBitmap(badgeState.icon, iconLeft, iconTop, this.state.paint);
    }

    public final ConstantState getConstantState() {
        return this.state;
    }

    public final Drawable mutate() {
        // Only the first call copies the state, and only when the base mutate() returns this
        // drawable.
        if (!this.mutated && super.mutate() == this) {
            this.mutated = true;
            this.state = new BadgeState(this.state);
        }
        return super.mutate();
    }

    public final int getOpacity() {
        return -3;
    }
}
