/*
 * Draws two fixed-height gradient bands, one along the top edge of its bounds and one along the
 * bottom, leaving the space between them unpainted. The gradients come from the given theme, and
 * the band height is scaled by that theme's density.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class DividerDrawable extends Drawable {
  private Drawable topDrawable;
  private Drawable bottomDrawable;
  private int edgeHeight;

  private ThemeStyle owner;

  public DividerDrawable(ThemeStyle theme) {
    owner = theme;
    // The theme's shared drawables are copied through their constant state, so setBounds in draw
    // changes only these copies.
    topDrawable = theme.gradientTop.get()
        .getConstantState().newDrawable();
    bottomDrawable = theme.gradientBottom.get()
        .getConstantState().newDrawable();
    edgeHeight = (int)(10.0F * owner.densityScale);
  }

  @Override
  public final void draw(Canvas canvas) {
    Rect bounds = getBounds();
    topDrawable.setBounds(bounds.left, bounds.top,
        bounds.right, bounds.top + edgeHeight);
    bottomDrawable.setBounds(bounds.left, bounds.bottom - edgeHeight,
        bounds.right, bounds.bottom);

    topDrawable.draw(canvas);
    bottomDrawable.draw(canvas);
  }

  @Override
  public final void setAlpha(int alpha) {}

  @Override
  public final void setColorFilter(ColorFilter colorFilter) {}

  @Override
  public final int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
