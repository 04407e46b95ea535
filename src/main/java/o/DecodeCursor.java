package o;

/**
 * The read position of MateApplication's block decoder over its input (a plain state holder).
 */
public final class DecodeCursor {
    public int index;
}
