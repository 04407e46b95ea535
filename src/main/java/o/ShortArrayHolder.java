package o;

/**
 * Keeps a copy of the given array.
 */
public final class ShortArrayHolder extends ParametersBase {
    public final short[] data;

    /**
     * data is final, but the array's elements can still be changed through it.
     */
    public ShortArrayHolder(short[] data) {
        super(true);
        this.data = ArrayUtil.copy(data);
    }
}
