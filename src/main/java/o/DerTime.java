/*
 * Encodes an ASN.1 time value held as ASCII bytes, rewriting it into a fixed form first. A value
 * ending in 'Z' gets missing minutes or seconds padded with zeros, and trailing zeros of a
 * fraction starting at index 14 are removed. The length and the write both call normalizeBytes, so
 * the reported length matches the bytes written.
 */
package o;

import java.io.IOException;

public final class DerTime extends AsnTime {
    // pads missing minutes/seconds and strips trailing zeros of the fraction
    private byte[] normalizeBytes() {
        // Only values ending in 'Z' (byte 90) are rewritten; any other ending is returned as
        // stored.
        if (this.time[this.time.length - 1] != 90) {
            return this.time;
        }
        // The final 'Z' is dropped and "0000Z" appended in its place, so the array grows by four
        // bytes.
        if (!hasMinutes()) {
            byte[] padded = new byte[(this.time.length + 4)];
            System.arraycopy(this.time, 0, padded, 0, this.time.length - 1);
            System.arraycopy(TextBytes.toByteArray("0000Z"), 0, padded, this.time.length - 1, 5);
            return padded;
        } else if (!hasSeconds()) {
            byte[] padded = new byte[(this.time.length + 2)];
            System.arraycopy(this.time, 0, padded, 0, this.time.length - 1);
            System.arraycopy(TextBytes.toByteArray("00Z"), 0, padded, this.time.length - 1, 3);
            return padded;
        } else {
            int i = 0;
            while (i != this.time.length) {
                // Only a '.' at index 14, with fourteen characters before it, starts a fraction;
                // without one the value is returned unchanged.
                if (this.time[i] != 46 || i != 14) {
                    i++;
                } else {
                    // Walks back from the byte before 'Z' over '0' bytes; e.g. fourteen characters
                    // plus ".500Z" (length 19) stops at index 15 and yields a 17-byte value ending
                    // ".5Z".
                    int length = this.time.length - 2;
                    while (length > 0 && this.time[length] == 48) {
                        length--;
                    }
                    // If every fraction digit was zero, the dot is dropped too, leaving just 'Z'.
                    if (this.time[length] == 46) {
                        byte[] trimmed = new byte[(length + 1)];
                        System.arraycopy(this.time, 0, trimmed, 0, length);
                        trimmed[length] = 90;
                        return trimmed;
                    }
                    byte[] trimmed = new byte[(length + 2)];
                    System.arraycopy(this.time, 0, trimmed, 0, length + 1);
                    trimmed[length + 1] = 90;
                    return trimmed;
                }
            }
            return this.time;
        }
    }

    @Override // common.AsnTime
    final int encodedLength(boolean withTag) {
        return AsnOutput.taggedLengthOf(withTag, normalizeBytes().length);
    }

    @Override // common.AsnTime
    final void encode(AsnOutput output, boolean withTag) throws IOException {
        output.writeBytes(withTag, 24, normalizeBytes());
    }

    public DerTime(byte[] bytes) {
        super(bytes);
    }

    @Override // common.AsnTime
    final AsnPrimitive toDerObject() {
        return this;
    }

    @Override // common.AsnTime
    final AsnPrimitive toDlObject() {
        return this;
    }
}
