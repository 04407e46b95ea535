/*
 * Supplies the name "HEIF" and a fixed table that maps numeric tags 1 to 7 to readable labels such
 * as width, height and rotation. The same static map is returned to every caller.
 */
package o;

import java.util.HashMap;

public class compareEncodedPrice extends getImpressionUrl
{
  private static final HashMap<Integer, String> e = new HashMap<>();
  
  static
  {
    e.put(Integer.valueOf(1), "Major Brand");
    e.put(Integer.valueOf(2), "Minor Version");
    e.put(Integer.valueOf(3), "Compatible Brands");
    e.put(Integer.valueOf(4), "Width");
    e.put(Integer.valueOf(5), "Height");
    e.put(Integer.valueOf(6), "Rotation");
    e.put(Integer.valueOf(7), "Bits Per Channel");
  }
  
  public compareEncodedPrice()
  {
    c(new DTBAdUtil(this));
  }
  
  @Override
  public final String d()
  {
    return "HEIF";
  }
  
  @Override
  public final HashMap<Integer, String> c()
  {
    return e;
  }
}
