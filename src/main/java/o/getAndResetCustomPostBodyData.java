/*
 * Holds a byte array as the content of a tagged value: two instances of this type are equal when
 * their bytes match, the hash and string form come from the bytes, and encoding writes them under
 * tag 26. A static block constructs a PrimitiveTypeDecoder for this class and tag 26, whose
 * encodePrimitive passes decoded contents to wrap, which builds the concrete setExtraParameter
 * subclass.
 */
package o;

import java.io.IOException;
import java.util.Arrays;

public abstract class getAndResetCustomPostBodyData extends MaxNetworkResponseInfoImpla {
    private byte[] bytes;

    @Override // o.MaxNetworkResponseInfoImpla
    final boolean equalsContent(MaxNetworkResponseInfoImpla other) {
        if (!(other instanceof getAndResetCustomPostBodyData)) {
            return false;
        }
        // Arrays.equals compares length first, then each byte, and treats two null arrays as
        // equal.
        return Arrays.equals(this.bytes, ((getAndResetCustomPostBodyData) other).bytes);
    }

    @Override
    public String toString() {
        return setAdViewTracker.fromBytes(this.bytes);
    }

    @Override // o.MaxNetworkResponseInfoImpla
    public final int hashCode() {
        return onRewardedInterstitialAdVideoStarted.hashBytes(this.bytes);
    }

    @Override // o.MaxNetworkResponseInfoImpla
    final int getEncodedSize(boolean withTag) {
        return isBidding.taggedLengthOf(withTag, this.bytes.length);
    }

    @Override // o.MaxNetworkResponseInfoImpla
    final void writeTo(isBidding derOutputStream, boolean withTag) throws IOException {
        derOutputStream.writeBytes(withTag, 26, this.bytes);
    }

    @Override // o.MaxNetworkResponseInfoImpla
    final boolean hasDefault() {
        return false;
    }

    static {
        new PrimitiveTypeDecoder(getAndResetCustomPostBodyData.class, 26) {
            @Override
            final MaxNetworkResponseInfoImpla encodePrimitive(onAdCollapsed derInputStream) {
                return wrap(derInputStream.contents);
            }
        };
    }

    static getAndResetCustomPostBodyData wrap(byte[] bytes) {
        return new setExtraParameter(bytes);
    }

    /**
     * The array is stored as given, not copied, so later changes by the caller show through
     * equals, hashCode and encoding; the boolean is unused.
     */
    getAndResetCustomPostBodyData(byte[] bytes, boolean ignored) {
        this.bytes = bytes;
    }
}
