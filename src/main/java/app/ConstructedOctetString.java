/*
 * Holds an octet string as one byte array and writes it in BER form. It is written primitive under
 * tag 4 when there are no nested segments and the content fits in chunkSize bytes. Otherwise it is
 * written constructed with indefinite length, as the given segments or as chunks of at most
 * chunkSize bytes, and ended by two zero bytes. serializedSize walks the same branches to predict
 * the written length.
 */
package app;

import java.io.IOException;

public final class ConstructedOctetString extends OctetString
{
    /**
     * An empty array gives EMPTY_BYTES, and a single segment returns that segment's own array;
     * otherwise the contents are copied end to end into a new array.
     */
    static byte[] concatenate(final OctetString[] array) {
        final int length = array.length;
        if (length == 0) {
            return EMPTY_BYTES;
        }
        if (length == 1) {
            return array[0].bytes;
        }
        int n = 0;
        for (int i = 0; i < length; ++i) {
            n+=array[i].bytes.length;
        }
        final byte[] array2 = new byte[n];
        int n2 = 0;
        for (int j = 0; j < length; ++j) {
            final byte[] bytes = array[j].bytes;
            System.arraycopy(bytes, 0, array2, n2, bytes.length);
            n2+=bytes.length;
        }
        return array2;
    }

    private final OctetString[] segments;
    private final int chunkSize;

    @Override
    final void writeTo(final DerOutputStream derOutputStream, final boolean b) throws IOException {
        if (this.segments == null && this.bytes.length <= this.chunkSize) {
            derOutputStream.writeOctets(b, 4, this.bytes, 0, this.bytes.length);
            return;
        }
        if (b) {
            derOutputStream.out.write(36);
        }
        derOutputStream.out.write(128);
        if (this.segments != null) {
            derOutputStream.writeElements(this.segments);
        }
        else {
            int min;
            // For example, 2500 bytes are written as chunks of 1000, 1000 and 500, each carrying
            // its own tag 4 header.
            for (int i = 0; i < this.bytes.length; i+=min) {
                min = Math.min(this.bytes.length - i, this.chunkSize);
                derOutputStream.writeOctets(true, 4, this.bytes, i, min);
            }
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
        // Counts the full chunks, plus a remainder chunk only when bytes are left over, so 2000
        // bytes count exactly two chunks, as the writeTo loop produces.
        final int n3 = this.bytes.length / this.chunkSize;
        int n4 = n + n3 * DerOutputStream.taggedLengthOf(true, this.chunkSize);
        final int n5 = this.bytes.length - n3 * this.chunkSize;
        if (n5 > 0) {
            n4 += DerOutputStream.taggedLengthOf(true, n5);
        }
        return n4;
    }

    @Override
    final boolean isNested() {
        return (this.segments != null) || (this.bytes.length > this.chunkSize);
    }

    private ConstructedOctetString(final OctetString[] array, final byte b) {
        this(concatenate(array), array, 1000);
    }

    public ConstructedOctetString(final OctetString[] array) {
        this(array, (byte)0);
    }

    /**
     * The chunk size is fixed at 1000 here; segments is null when the content was given as raw
     * bytes.
     */
    private ConstructedOctetString(final byte[] array, final OctetString[] array2, final int n) {
        super(array);
        this.segments = array2;
        this.chunkSize = 1000;
    }

    private ConstructedOctetString(final byte[] array, final byte b) {
        this(array, null, 1000);
    }

    public ConstructedOctetString(final byte[] array) {
        this(array, (byte)0);
    }
}
