/*
 * A mutable pair of column and row numbers, both zero until set.
 */
package o;

public final class Coordinate
{
  public int column;
  public int row;
}
