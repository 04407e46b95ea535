/*
 * Abstract source of byte data whose subclasses supply single-byte reads, bulk reads, seeking and
 * length checks, while the final methods here build unsigned 16-, 32- and 64-bit values and
 * strings from successive readByte calls. Each multi-byte read checks bigEndian at the moment it
 * runs, so changing the flag affects only later reads. Because readByte returns a signed byte,
 * every byte is masked to its low 8 bits before shifting, which stops sign extension from filling
 * the upper bits.
 */
package app;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Defines the contract for a reader of sequential or randomly-accessed byte-oriented data.
 */
public abstract class ByteReader {
    /**
     * Chooses the byte order for every multi-byte read; when false, bytes are combined least
     * significant first.
     */
    public boolean bigEndian = true;

    public abstract byte readByte() throws IOException;

    public abstract byte[] readBytes(int count) throws IOException;

    public abstract int getPosition();

    public abstract void seek(long position) throws IOException;

    public abstract boolean hasBytes(long count) throws IOException;

    public abstract long getLength() throws IOException;

    /**
     * Reads two bytes: 0x12 then 0x34 gives 0x1234 when big-endian and 0x3412 otherwise; a byte
     * 0xFF arrives as -1 and the masks turn it back into 255.
     */
    public final int readUnsignedShort() throws IOException {
        int b1;
        int b2;
        if (this.bigEndian) {
            int i = readByte();
            b1 = 255;
            b2 = (i << 8) & 65280;
            b1 = readByte() & b1;
        } else {
            b1 = readByte() & 255;
            b2 = ((readByte() << 8) & 65280);
        }
        return (b1 | b2);
    }

    /**
     * Returns a long so that values up to 0xFFFFFFFF stay positive; in the little-endian branch
     * the readByte inside the return expression runs after the three locals, so it is the fourth
     * byte and goes into bits 24 to 31.
     */
    public final long readUnsignedInt() throws IOException {
        if (this.bigEndian) {
            int j = readByte();
            long b = (long) readByte();
            long b2 = (long) readByte();
            int b5 = readByte();
            return ((long) b5 & 255)
                    | ((b2 << 8) & 65280)
                    | (((long) j << 24) & 4278190080L)
                    | ((b << 16) & 16711680);
        } else {
            long b3 = (long) readByte();
            long b4 = (long) readByte();
            long b1 = (long) readByte();
            return ((long) readByte() << 24) & 4278190080L | (b3 & 255) | ((b4 << 8) & 65280)
                    | ((b1 << 16) & 16711680);
        }
    }

    /**
     * Eight bytes fill all 64 bits, so a value with the top bit set comes back as a negative long.
     */
    public final long readUnsignedLong() throws IOException {
        long j;
        long j1;
        if (this.bigEndian) {
            j = ((long) readByte() << 56) & -72057594037927936L
                    | ((long) readByte() << 48) & 71776119061217280L
                    | ((long) readByte() << 40) & 280375465082880L
                    | ((long) readByte() << 32) & 1095216660480L
                    | ((long) readByte() << 24) & 4278190080L
                    | ((long) readByte() << 16) & 16711680
                    | ((long) readByte() << 8) & 65280;
            j1 = (long) readByte() & 255;
        } else {
            // Java evaluates operands left to right, so after these four low bytes the reads in
            // the next expression supply bytes 4, 5 and 6 in turn, and j1 takes byte 7 as the top
            // byte.
            long i2 = (long) readByte();
            long i3 = (long) readByte();
            long i4 = (long) readByte();
            long i5 = (long) readByte();
            j = ((long) readByte() << 32) & 1095216660480L
                    | ((i2 & 255) | ((i3 << 8) & 65280) | ((i4 << 16) & 16711680) | ((i5 << 24) & 4278190080L))
                    | ((long) readByte() << 40) & 280375465082880L
                    | ((long) readByte() << 48) & 71776119061217280L;
            j1 = ((long) readByte() << 56) & -72057594037927936L;
        }
        return j | j1;
    }

    /**
     * Reads at most requiredLength bytes and stops early at a zero byte, which is consumed but
     * left out of the text; for a length of 5 with bytes 'A', 'B', 0 it reads three bytes and
     * decodes "AB". No bytes after the terminator are skipped.
     */
    public final String readString(int requiredLength, Charset charset) throws IOException {
        byte[] bytes = new byte[requiredLength];
        int index;
        // read until the required length or a terminating zero byte
        for (index = 0; index < requiredLength && (bytes[index] = readByte()) != 0; index++) {
        }
        // Trims the buffer when a terminator ended the loop early, so trailing unused zeros are
        // not decoded.
        if (index != requiredLength) {
            byte[] newBytes = new byte[index];
            if (index > 0) {
                System.arraycopy(bytes, 0, newBytes, 0, index);
            }
            bytes = newBytes;
        }
        return new StringValue(bytes, charset).toString();
    }
}
