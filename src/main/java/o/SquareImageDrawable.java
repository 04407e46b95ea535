/*
 * Sizes itself as a square whose side is the theme's dividerHeight, passing the color on to the
 * superclass.
 */
package o;

public final class SquareImageDrawable extends ThumbnailStateDrawable {
  private ThemeStyle owner;

  public SquareImageDrawable(ThemeStyle theme, int color0) {
    super(color0);
    owner = theme;
  }

  @Override
  public final int getIntrinsicWidth() {
    return owner.dividerHeight;
  }

  @Override
  public final int getIntrinsicHeight() {
    return owner.dividerHeight;
  }
}
