/*
 * Wraps a raw byte array as a primitive encoded value with tag byte 25, the same tag the CODEC is
 * registered with. The CODEC rebuilds an instance from a decoded element's contents through
 * fromBytes. Equality and hashing follow the bytes. encodedLength counts the tag, the length
 * prefix and the content bytes that writeTo emits.
 */
package o;

import java.io.IOException;
import java.util.Arrays;

public abstract class getAdapterVersion extends MaxNetworkResponseInfoImpla
{
    static final PrimitiveCodec CODEC = new PrimitiveCodec(getAdapterVersion.class, 25) {
        @Override
        final MaxNetworkResponseInfoImpla encodePrimitive(final onAdCollapsed onAdCollapsed) {
            return getAdapterVersion.fromBytes(onAdCollapsed.contents);
        }
    };
    private byte[] contents;
    
    /**
     * The array is kept without copying, so later changes by the caller alter this value's
     * encoding, hash and equality.
     */
    getAdapterVersion(final byte[] contents, final boolean clone) {
        if (contents == null) {
            throw new NullPointerException("'contents' cannot be null");
        }
        this.contents = contents;
    }
    
    @Override
    public final int hashCode() {
        return onRewardedInterstitialAdVideoStarted.hashBytes(this.contents);
    }
    
    @Override
    final boolean isConstructed() {
        return false;
    }
    
    @Override
    final boolean isSameValue(final MaxNetworkResponseInfoImpla maxNetworkResponseInfoImpla) {
        return maxNetworkResponseInfoImpla instanceof getAdapterVersion && Arrays.equals(this.contents, ((getAdapterVersion)maxNetworkResponseInfoImpla).contents);
    }
    
    static getAdapterVersion fromBytes(final byte[] array) {
        return new onAdDisplayed(array);
    }
    
    @Override
    final int encodedLength(final boolean withTag) {
        final int length = this.contents.length;
        // Short form takes one length byte, long form one plus the length's bytes
        byte b2;
        if (length < 128) {
            b2 = 1;
        }
        else {
            // For lengths of 128 or more, one byte is counted plus each byte the length needs. For
            // a length of 300, the first shift leaves 1, so n2 becomes 3, and the next shift
            // leaves 0. That gives 3, and a total of 304 with the tag.
            int n = length;
            int n2 = 2;
            while (true) {
                n >>>= 8;
                if (n == 0) {
                    break;
                }
                ++n2;
            }
            b2 = (byte)n2;
        }
        return (withTag ? 1 : 0) + b2 + length;
    }
    
    @Override
    final void writeTo(final isBidding stream, final boolean withTag) throws IOException {
        final byte[] contents = this.contents;
        if (withTag) {
            stream.out.write(25);
        }
        stream.writeLength(contents.length);
        final int length = contents.length;
        stream.out.write(contents, 0, length);
    }
}
