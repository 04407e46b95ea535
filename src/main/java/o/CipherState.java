package o;

/**
 * The working state of RoidonApp's pair decoder: the position in the text, the pair being read and
 * the rows and columns of its two characters in the key table.
 */
public final class CipherState {
    public int index;
    public char first;
    public char second;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
