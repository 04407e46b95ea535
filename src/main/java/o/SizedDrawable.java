/*
 * Gives the theme's dividerHeight as both intrinsic width and height, making a square; the color
 * goes to the superclass.
 */
package o;

final class SizedDrawable extends ThumbnailStateDrawable {
  private ThemeStyle owner;

  SizedDrawable(ThemeStyle theme, int color0) {
    super(color0);
    owner = theme;
  }

  @Override
  public final int getIntrinsicHeight() {
    return owner.dividerHeight;
  }

  @Override
  public final int getIntrinsicWidth() {
    return owner.dividerHeight;
  }
}
