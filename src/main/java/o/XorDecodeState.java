package o;

/**
 * The working state of DisposeDialog's xor decoder: the position in the text and the character
 * read last (a plain state holder).
 */
public final class XorDecodeState {
    public int index;
    public char nextChar;
}
