/*
 * A mutable width and height pair; the no-argument form leaves both at zero.
 */
package o;

public final class Size
{
  public int height;
  public int width;

  public Size()
  {
  }

  public Size(int paramInt1, int paramInt2)
  {
    this.width = paramInt1;
    this.height = paramInt2;
  }
}
