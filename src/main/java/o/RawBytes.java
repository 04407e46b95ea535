/*
 * Wraps a byte array by handing it to MaxRewardImpl with false as the second argument.
 */
package o;

public final class RawBytes extends MaxRewardImpl {
    RawBytes(byte[] bytes) {
        super(bytes, false);
    }
}
