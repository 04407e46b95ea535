/*
 * Named color with a visibility flag; the constructor forces full alpha, so 0x80123456 is stored
 * as 0xFF123456.
 */
package o;

public class ColorSpec {
  public final String name;
  public final int color;
  public final boolean visible;

  public ColorSpec(String name, int color, boolean visible) {
    this.name = name;
    this.color = 0xFF000000 | color;
    this.visible = visible;
  }
}
