/*
 * Stores the result of `ByteArrays.copy` on the given bytes.
 */
package o;

public final class SeedHolder extends BasicKeyParams {
    public final byte[] data;

    public SeedHolder(byte[] bytes) {
        super(false);
        this.data = ByteArrays.copy(bytes);
    }
}
