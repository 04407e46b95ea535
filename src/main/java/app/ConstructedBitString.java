/*
 * Holds a bit string as one byte array whose first byte is the count of unused bits and whose
 * remaining bytes are the data, and writes it in BER form. With no nested segments and content of
 * at most chunkSize bytes, it is written primitive under tag 3. Otherwise it is written
 * constructed with indefinite length, as the given segments or cut into chunks, and closed by two
 * zero bytes. serializedSize follows the same branches to predict the written length, and isNested
 * reports which form applies.
 */
package app;

import java.io.IOException;

public final class ConstructedBitString extends BitString
{
    /**
     * Joins the segments into one pad byte, taken from the last segment, followed by the data of
     * each segment without its own pad byte. For example, [0,A,B] and [3,C] give [3,A,B,C], with a
     * length of 2 + 2 = 4. An empty array gives {0}, and a single segment returns that segment's
     * own array.
     */
    static byte[] concatenate(final BitString[] array) {
        final int length = array.length;
        if (length == 0) {
            return new byte[] { 0 };
        }
        if (length == 1) {
            return array[0].bytes;
        }
        final int n = length - 1;
        int i = 0;
        int n2=0;
        while(i < n){
            final byte[] bytes = array[i].bytes;
            // A nonzero pad in an earlier segment would leave unused bits in the middle of the
            // joined data, so it is refused.
            if (bytes[0] != 0) {
                throw new IllegalArgumentException("only the last nested bitstring can have padding");
            }
            n2+=bytes.length-1;
            i++;
        }
        final byte[] bytes2 = array[n].bytes;
        final byte b = bytes2[0];
        final byte[] final1 = new byte[n2+bytes2.length];
        final1[0]=b;
        int n3 = 1;
        int j=0;
        while(j < length){
            final byte[] bytes3 = array[j].bytes;
            System.arraycopy(bytes3, 1, final1, n3, bytes3.length - 1);
            n3+=bytes3.length-1;
            j++;
        }
        return final1;
    }

    private final BitString[] segments;
    private final int chunkSize;

    @Override
    final void writeTo(final DerOutputStream derOutputStream, final boolean b) throws IOException {
        singleSegment: {
            if (this.segments != null || this.bytes.length > this.chunkSize) {
                break singleSegment;
            }
            derOutputStream.writeOctets(b, 3, this.bytes, 0, this.bytes.length);
            return;
        }
        // 35 is the constructed bit-string tag and is written only when the flag asks for a tag;
        // 128 marks indefinite length.
        if (b) {
            derOutputStream.out.write(35);
        }
        derOutputStream.out.write(128);
        if (this.segments != null) {
            derOutputStream.writeElements(this.segments);
        }
        else if (this.bytes.length >= 2) {
            // every chunk but the last is written with a zero pad byte
            final byte b2 = this.bytes[0];
            final int length = this.bytes.length;
            // Each chunk holds 999 data bytes plus its pad byte, and n2 counts the data bytes not
            // yet written. For example, 2500 bytes give chunks of 999 and 999, then a last chunk
            // of 501 at offset 1999 that keeps the original pad.
            final int n = this.chunkSize - 1;
            int n2 = length - 1;
            while (n2 > n) {
                derOutputStream.writeTagged(true, (byte)0, this.bytes, length - n2, n);
                n2-=n;
            }
            derOutputStream.writeTagged(true, b2, this.bytes, length - n2, n2);
        }
        derOutputStream.out.write(0);
        derOutputStream.out.write(0);
    }

    @Override
    final int serializedSize(final boolean tagLess) throws IOException {
        if ((this.segments == null) && (this.bytes.length <= this.chunkSize)) {
            return DerOutputStream.taggedLengthOf(tagLess, this.bytes.length);
        }
        int n;
        // With the flag set, the overhead is the tag, the 0x80 length byte and the two end bytes;
        // without it, the tag byte is left out.
        if (tagLess) {
            n = 4;
        }
        else {
            n = 3;
        }
        if (this.segments != null) {
            int n2 = n;
            for (int i = 0; i < this.segments.length; ++i) {
                n2 += this.segments[i].serializedSize(true);
            }
            return n2;
        }
        if (this.bytes.length >= 2) {
            // Counts the full chunks before the last one. Subtracting 2 keeps the last chunk
            // non-empty when the data length is an exact multiple of 999: for example, 1999 bytes
            // give 1 full chunk and a last chunk of 1000, just as writeTo does.
            final int n3 = (this.bytes.length - 2) / (this.chunkSize - 1);
            return n + n3 * DerOutputStream.taggedLengthOf(true, this.chunkSize) + DerOutputStream.taggedLengthOf(true, this.bytes.length - n3 * (this.chunkSize - 1));
        }
        return n;
    }

    @Override
    final boolean isNested() {
        return (this.segments != null) || (this.bytes.length > this.chunkSize);
    }

    private ConstructedBitString(final BitString[] array, final byte b) {
        super(concatenate(array), false);
        this.segments = array;
        this.chunkSize = 1000;
    }

    public ConstructedBitString(final BitString[] array) {
        this(array, (byte)0);
    }

    private ConstructedBitString(final byte[] array, final int n, final byte b) {
        super(array, n);
        this.segments = null;
        this.chunkSize = 1000;
    }

    public ConstructedBitString(final byte[] array, final int n) {
        this(array, n, (byte)0);
    }
}
