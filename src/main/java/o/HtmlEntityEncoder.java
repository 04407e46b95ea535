/*
 * Builds a copy of a string in which the characters the charset can encode are kept as they are.
 * Unencodable characters, and format characters met at the start of a pass, become decimal numeric
 * character references. One CharsetEncoder reads from a CharBuffer over the input in a loop. Each
 * pass copies the characters it consumed into a StringBuilder. The encoded bytes are only a sink,
 * and the string is the result.
 */
package o;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Writes characters that a charset cannot encode, and format characters, as numeric
 * character references ({@code &#...;}).
 */
public final class HtmlEntityEncoder {

    public static String encodeHtmlEntities(Charset charset, String s) {
        CharsetEncoder charsetEncoder = charset.newEncoder();
        charsetEncoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        charsetEncoder.onMalformedInput(CodingErrorAction.REPORT);
        CharBuffer srcCharBuffer = CharBuffer.wrap(s);
        StringBuilder builder = new StringBuilder();
        // Serves only as the encoder's output sink; its bytes are never read.
        ByteBuffer dstByteBuffer = ByteBuffer.allocate(s.length() * 3);
        // Holds the position at the start of the previous pass. If a pass starts where the last
        // one did, no progress was made and the loop stops instead of spinning.
        int srcPositionTail = -1;
        OUTER: while (srcCharBuffer.hasRemaining()) {
            int srcPositionHead = srcCharBuffer.position();
            if (srcPositionTail == srcPositionHead)
                break;
            // Peeks at the current char without advancing the buffer.
            int type = Character.getType(srcCharBuffer
                    .get(srcCharBuffer.position()));
            CoderResult coderResult;
            switch (type) {
            case Character.FORMAT:
                // Format characters are always escaped, for example U+200E becomes "&#8206;".
                builder.append("&#").append(srcCharBuffer.get() & 0xFFFF)
                        .append(";");
                break;
            case Character.SURROGATE:
            default:
                // The encoder consumes characters until the first one it cannot encode, or until
                // the end. The consumed span is then copied unchanged into the builder.
                coderResult = charsetEncoder.encode(srcCharBuffer,
                        dstByteBuffer, true);
                builder.append(s, srcPositionHead, srcCharBuffer.position());
                // A non-error result ends the loop with what has been copied so far.
                if (!coderResult.isError())
                    break OUTER;
                if (coderResult.isUnmappable() || coderResult.isMalformed()) {
                    // coderResult.length() is the number of rejected chars, and each becomes one
                    // reference. A high surrogate followed by its low surrogate inside that run is
                    // merged into a single code point.
                    for (int i = 0; i < coderResult.length(); ++i) {
                        char c = srcCharBuffer.get();
                        int codePoint = c & 0x0000FFFF;
                        // A surrogate pair becomes one reference, for example U+1F600 becomes
                        // "&#128512;". Under US-ASCII, "é" becomes "&#233;".
                        if (Character.isHighSurrogate(c)
                                && i + 1 < coderResult.length()
                                && srcCharBuffer.hasRemaining()) {
                            codePoint = Character.toCodePoint(c,
                                    srcCharBuffer.get());
                            ++i;
                        }
                        builder.append("&#").append(codePoint).append(";");
                    }
                }
                break;
            }
            srcPositionTail = srcPositionHead;
        }
        return builder.toString();
    }
}
