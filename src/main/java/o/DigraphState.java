package o;

/**
 * The state of MateApplication's digraph decoder: the pair at position and where each of its two
 * characters stands in the table (a plain state holder).
 */
public final class DigraphState {
    public int position;
    public char first;
    public char second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
