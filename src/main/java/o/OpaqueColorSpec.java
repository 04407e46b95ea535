/*
 * ColorSpec with a second color; both colors are stored with alpha forced to 0xFF.
 */
package o;

public final class OpaqueColorSpec extends ColorSpec {
    public final int opaqueColor;

    public OpaqueColorSpec(String name, int color, int opaqueColor, boolean visible) {
      super(name, color, visible);

      this.opaqueColor = 0xFF000000 | opaqueColor;
    }
}
