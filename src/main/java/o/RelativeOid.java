/*
 * Represents an ASN.1 relative object identifier (universal tag 13) as a dotted decimal string
 * built from its content octets. Decoding reads base-128 subidentifiers and falls back to
 * BigInteger for values too large for a long. Encoding tokenizes the string and caches the bytes,
 * although the constructor already sets them to the given contents. Equality and hash code depend
 * on the string alone.
 */
package o;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class RelativeOid extends AsnValue {
    /**
     * Content octets. When null, they are built from version under the instance lock.
     */
    private byte[] encoded;
    /**
     * Dotted decimal form, used by toString, hashCode and asnEquals.
     */
    private final String version;

    static {
        // Decoder for universal tag 13
        new UniversalType(RelativeOid.class, 13) {
            @Override
            final AsnValue read(OctetData data) {
                return RelativeOid.fromContents(data.bytes);
            }
        };
    }

    @Override
    public String toString() {
        return this.version;
    }

    @Override
    public int hashCode() {
        return this.version.hashCode();
    }

    @Override
    final int encodedLength(boolean withTag) {
        return AsnOutputStream.lengthOf(withTag, encode().length);
    }

    @Override
    final void write(AsnOutputStream out, boolean withTag) throws IOException {
        out.write(withTag, 13, encode());
    }

    private byte[] encode() {
        byte[] result;
        // Synchronized so concurrent callers build and publish encoded only once.
        synchronized (this) {
            if (this.encoded == null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                OidTokenizer tokenizer = new OidTokenizer(this.version);
                while (tokenizer.index != -1) {
                    String token = tokenizer.nextToken();
                    // up to 18 decimal digits always fit in a long
                    if (token.length() <= 18) {
                        writeLong(stream, Long.parseLong(token));
                    } else {
                        writeBigInteger(stream, new BigInteger(token));
                    }
                }
                this.encoded = stream.toByteArray();
            }
            result = this.encoded;
        }
        return result;
    }

    // Base-128 digits, high bit set on every byte but the last
    static void writeBigInteger(ByteArrayOutputStream stream, BigInteger value) {
        // Each output byte holds seven bits, so a 14-bit value needs (14 + 6) / 7 = 2 bytes. Zero
        // has bit length 0 and is written as a single 0 byte.
        int bitLength = (value.bitLength() + 6) / 7;
        if (bitLength == 0) {
            stream.write(0);
            return;
        }
        byte[] bytes = new byte[bitLength];
        for (int i = bitLength - 1; i >= 0; i--) {
            // Fills from the last byte backwards, each byte taking the low 7 bits with the
            // continuation bit set.
            bytes[i] = (byte) (value.intValue() | 128);
            value = value.shiftRight(7);
        }
        // Clears the continuation bit on the final byte to end the subidentifier.
        bytes[bitLength - 1] = (byte) (bytes[bitLength - 1] & Byte.MAX_VALUE);
        stream.write(bytes, 0, bitLength);
    }

    static void writeLong(ByteArrayOutputStream stream, long value) {
        // Fills a 9-byte buffer from the end, enough for 63 bits. For example, 300 gives a last
        // byte of 300 & 127 = 44 (0x2C), then 300 >> 7 = 2 with the high bit set (0x82), and the
        // output is 0x82 0x2C.
        byte[] bytes = new byte[9];
        int pos = 8;
        bytes[8] = (byte) (((int) value) & Byte.MAX_VALUE);
        while (value >= 128) {
            value >>= 7;
            pos--;
            bytes[pos] = (byte) (((int) value) | 128);
        }
        stream.write(bytes, pos, 9 - pos);
    }

    // Checks that str from start on is dot-separated digit groups without leading zeros
    static boolean isValidIdentifier(String str, int start) {
        int length = str.length();
        int digits = 0;
        int end = length;
        // Scans right to left. digits counts the current group, and end is the index just past the
        // examined character, so charAt(end) is the group's first digit at a boundary. For
        // example, "1.02" fails at the dot, "1.0" and "10.2" pass, and "1..2" or a trailing dot
        // fail.
        while (true) {
            int pos = end - 1;
            if (pos < start) {
                if (digits == 0) {
                    return false;
                }
                if (digits <= 1 || str.charAt(end) != '0') {
                    return true;
                }
                return false;
            }
            char charAt = str.charAt(pos);
            if (charAt == '.') {
                if (digits == 0 || (digits > 1 && str.charAt(end) == '0')) {
                    return false;
                }
                digits = 0;
            } else if (!('0' <= charAt && charAt <= '9')) {
                return false;
            } else {
                digits++;
            }
            end = pos;
        }
    }

    static RelativeOid fromContents(byte[] contents) {
        return new RelativeOid(contents, false);
    }

    private RelativeOid(byte[] contents, boolean copy) {
        StringBuffer stringBuffer = new StringBuffer();
        // first suppresses the dot before the first subidentifier.
        boolean first = true;
        long value = 0;
        BigInteger bigValue = null;
        for (int i = 0; i != contents.length; i++) {
            byte b = contents[i];
            // switch to BigInteger before the next 7-bit shift could overflow a long
            if (value <= 72057594037927808L) {
                long next = value + ((long) (b & Byte.MAX_VALUE));
                // A byte with the high bit clear ends a subidentifier. For example, 0x82 0x2C
                // gives (2 << 7) + 44 = 300.
                if ((b & 128) == 0) {
                    if (first) {
                        first = false;
                    } else {
                        stringBuffer.append('.');
                    }
                    stringBuffer.append(next);
                    value = 0;
                } else {
                    value = next << 7;
                }
            } else {
                if (bigValue == null) {
                    // Continues an oversized value from the long accumulated so far.
                    bigValue = BigInteger.valueOf(value);
                }
                // or acts as addition here, because the preceding 7-bit shift left the low bits
                // zero.
                BigInteger or = bigValue.or(BigInteger.valueOf((long) (b & Byte.MAX_VALUE)));
                if ((b & 128) == 0) {
                    if (first) {
                        first = false;
                    } else {
                        stringBuffer.append('.');
                    }
                    stringBuffer.append(or);
                    value = 0;
                    bigValue = null;
                } else {
                    bigValue = or.shiftLeft(7);
                }
            }
        }
        this.version = stringBuffer.toString();
        // Keeps contents as the cached encoding, so encode returns it without rebuilding.
        this.encoded = contents;
    }

    @Override
    final boolean asnEquals(AsnValue other) {
        // Compares only the dotted strings, which keeps equality consistent with hashCode.
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelativeOid)) {
            return false;
        }
        return this.version.equals(((RelativeOid) other).version);
    }

    @Override
    final boolean isConstructed() {
        return false;
    }
}
