/*
 * Charset named SJIS that decodes with the platform's SJIS decoder and encodes in two stages. An
 * EUC-JP encoder fills a 1024-byte staging buffer, and convertSjisBytes rewrites those bytes into
 * Shift_JIS. A lead byte whose trail byte has not arrived yet stays in the staging buffer until
 * the next encodeLoop or implFlush call.
 */
package o;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * "SJIS" charset that decodes with Shift_JIS and encodes by converting EUC-JP output to Shift_JIS.
 */
public final class ShiftJisCharset extends Charset {

    /**
     * Looked up by name when the object is constructed; Charset.forName throws if the platform
     * lacks either charset.
     */
    private Charset sjisCharset = Charset.forName("SJIS");
    private Charset eucJpCharset = Charset.forName("EUC-JP");

    public ShiftJisCharset() {
        super("SJIS", new String[]{"SJIS"});
    }

    @Override
    public final CharsetDecoder newDecoder() {
        return sjisCharset.newDecoder();
    }

    @Override
    public final CharsetEncoder newEncoder() {
        return new ShiftJisEncoder(eucJpCharset.newEncoder());
    }

    @Override
    public final boolean contains(Charset cs) {
        // Reports that it contains no other charset, including itself.
        return false;
    }

    /**
     * Because super is given the inner encoder's charset, this encoder's charset() returns EUC-JP,
     * not this SJIS charset.
     */
    public static final class ShiftJisEncoder extends CharsetEncoder {

        private CharsetEncoder encoder;
        private ByteBuffer byteBuffer;

        protected ShiftJisEncoder(CharsetEncoder charsetEncoder) {
            super(charsetEncoder.charset(), charsetEncoder.averageBytesPerChar(),
                    charsetEncoder.maxBytesPerChar());

            encoder = charsetEncoder;
            // Unmappable and malformed input is replaced by the inner encoder, so encodeLoop never
            // receives an error result from it.
            encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
            encoder.onMalformedInput(CodingErrorAction.REPLACE);

            // Kept in write mode between calls, with any unconverted bytes at its front.
            byteBuffer = ByteBuffer.allocate(1024);
        }

        @Override
        protected final CoderResult encodeLoop(CharBuffer src, ByteBuffer dst) {
            CoderResult encoderResult;
            CoderResult result;
            do {
                // Each round encodes into the staging buffer and converts what it can into dst.
                // compact then moves the leftover bytes (a lone lead byte, or bytes that did not
                // fit in dst) to the front, with the position just after them, so the next encode
                // appends. The loop repeats while the staging buffer filled up, and it stops early
                // when dst is full.
                encoderResult = encoder.encode(src, byteBuffer, false);
                ((Buffer) byteBuffer).flip();
                ((Buffer) byteBuffer).rewind();
                result = convertSjisBytes(byteBuffer, dst);
                int off = byteBuffer.remaining();
                byteBuffer.compact();
                ((Buffer) byteBuffer).position(off);

                if (result == CoderResult.OVERFLOW) {
                    return result;
                }
            } while (encoderResult == CoderResult.OVERFLOW);
            return result;
        }

        @Override
        protected final void implReset() {
            encoder.reset();
            ((Buffer) byteBuffer).clear();
        }

        @Override
        protected final CoderResult implFlush(ByteBuffer output) {
            // Ends the inner encoder with an empty input and flushes it, then converts whatever
            // remains in the staging buffer.
            encoder.encode(CharBuffer.wrap(new char[0]), byteBuffer, true);
            encoder.flush(byteBuffer);
            ((Buffer) byteBuffer).flip();
            return convertSjisBytes(byteBuffer, output);
        }

        // Converts the EUC-JP bytes in src to Shift_JIS bytes in dst.
        private static CoderResult convertSjisBytes(ByteBuffer src, ByteBuffer dst) {
            while (src.hasRemaining()) {
                // Two free bytes are required before every input byte, even single-byte ones, so a
                // pair is never split.
                if (dst.remaining() < 2) {
                    return CoderResult.OVERFLOW;
                }
                byte b = src.get();
                if (b >= 0 && b <= 0x7f) {
                    // ASCII
                    dst.put(b);
                } else if (b == (byte) 0x8e && src.hasRemaining()) {
                    // half-width katakana
                    dst.put(src.get());
                } else if ((byte) 0xa1 <= b && b <= (byte) 0xfe) {
                    // A lead byte without its trail is pushed back and UNDERFLOW is returned, so
                    // encodeLoop keeps it for the next round.
                    if (!src.hasRemaining()) {
                        ((Buffer) src).position(src.position() - 1);
                        return CoderResult.UNDERFLOW;
                    }

                    // JIS X 0208
                    int b1 = b & 0x7f;
                    int b2 = src.get() & 0x7f;
                    if ((b & 0x01) == 0x01) {
                        b1 += 1;
                        b1 /= 2;
                        b1 += 112;
                        b2 += 31;
                    } else {
                        b1 /= 2;
                        b1 += 112;
                        b2 += 125;
                    }
                    // Lead bytes reaching 0xA0 move up by 64 into the 0xE0 range; for example,
                    // lead 0xDF gives 0xA0 and then 0xE0. Trail bytes at 0x7F or above move up by
                    // one, so 0x7F is never produced.
                    if (b1 >= 0xa0) b1 += 64;
                    if (b2 >= 0x7f) b2 += 1;
                    dst.put((byte) b1);
                    dst.put((byte) b2);
                } else {
                    // Remaining bytes (0x80 to 0xA0 other than a 0x8E with a following byte, and
                    // 0xFF) are copied unchanged.
                    dst.put(b);
                }
            }
            // Every staging byte has been consumed.
            return CoderResult.UNDERFLOW;
        }

    }

}
