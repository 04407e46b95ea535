package o;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a whole stream into memory, guesses its encoding with table-driven verifiers, then decodes
 * it. If the result holds U+FFFD, it tries other charsets and keeps the decode with the fewest.
 */
public final class CharsetSniffer {

    static final int BUFFER_SIZE = 8192;

    public static String readText(InputStream stream) throws IOException {
        // With Integer.MAX_VALUE as the limit, the stream is always read to its end.
        return readText(stream, Integer.MAX_VALUE);
    }

    /**
     * Reads {@code stream} until it ends or more than {@code limitBytes} bytes have been read,
     * guesses the encoding and decodes the bytes with it.
     */
    public static String readText(
            InputStream stream,
            int limitBytes
    ) throws IOException {
        // All bytes are kept, because decoding can only start once detection has finished.
        // BUFFER_SIZE is only the starting capacity.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE)) {
            final EncodingDetector detector = new EncodingDetector((byte) 0);
            final DetectedCharset detectorInput = new DetectedCharset();
            // The detector reports its choice through this observer. Until then detectorInput
            // keeps "utf-8".
            detector.observer = detectorInput;

            final byte[] buf = new byte[1024];
            {
                // Check if the input is pure ascii
                boolean pureAscii = true;

                // Check if encoding dectection is done
                boolean done = false;
                for (; ; ) {
                    final int len = stream.read(buf, 0, buf.length);
                    if (len == -1) {
                        break;
                    }
                    baos.write(buf, 0, len);

                    // pureAscii never turns back to true. Chunks read before the first byte with
                    // the high bit set are not fed to the verifiers. From the chunk holding that
                    // byte on, each whole chunk is scanned from index 0.
                    if (pureAscii) {
                        for (int i = 0; i < len; i++) {
                            if ((buf[i] & 0x80) != 0) {
                                pureAscii = false;
                                break;
                            }
                        }
                    }

                    /*
                     * Detect the encoding
                     */
                    if (!pureAscii && !done) {
                        boolean matched = false;
                        bytes:
                        for (int i = 0; i < len; i++) {
                            byte b = buf[i];
                            int j = 0;
                            while (j < detector.itemCount) {
                                CharsetVerifier verifier = detector.verifiers[detector.itemIndices[j]];
                                int state = detector.states[j];

                                // Look up the byte's class, then the next state of this verifier
                                int classIndex = (b & 0xff) >> 3;
                                // The class table packs eight 4-bit classes per int. For byte
                                // 0x9A, classIndex is 154 >> 3 = 19 and classShift is (154 & 7) <<
                                // 2 = 8.
                                int classShift = (b & 7) << 2;
                                int byteClass = verifier.classTable()[classIndex] >> classShift & 0xf;
                                // The state table is packed the same way, at stateFactor cells per
                                // state. Only the low eight bits of cell are used, so cells past
                                // 255 wrap. State 2 accepts, state 1 rejects, and any other value
                                // is a state to continue from.
                                int cell = verifier.stateFactor() * state + byteClass;
                                byte next = (byte) (verifier.stateTable()[(cell & 0xff) >> 3]
                                        >> ((cell & 7) << 2) & 0xf);

                                if (next == 2) {
                                    // This verifier accepts the input
                                    detector.report(verifier.charsetName());
                                    matched = true;
                                    break bytes;
                                } else if (next == 1) {
                                    // This verifier rejects the input; drop it
                                    int last = --detector.itemCount;
                                    // A rejected verifier is replaced by the last one. j is not
                                    // advanced, so the moved verifier still sees this same byte.
                                    if (j < last) {
                                        detector.itemIndices[j] = detector.itemIndices[last];
                                        detector.states[j] = detector.states[last];
                                    }
                                } else {
                                    detector.states[j] = next;
                                    j++;
                                }
                            }

                            // With one verifier left it is reported. With none left nothing is
                            // reported here. Either way, detection stops.
                            if (detector.itemCount <= 1) {
                                if (detector.itemCount == 1) {
                                    detector.report(detector.verifiers[detector.itemIndices[0]].charsetName());
                                }
                                matched = true;
                                break;
                            }

                            int candidates = 0;
                            int candidate = 0;
                            for (int k = 0; k < detector.itemCount; k++) {
                                // Stops early when exactly one remaining verifier is not
                                // ambiguous, even though others have not rejected the input yet.
                                if (!detector.verifiers[detector.itemIndices[k]].isAmbiguous()
                                        && !detector.verifiers[detector.itemIndices[k]].isAmbiguous()) {
                                    candidates++;
                                    candidate = k;
                                }
                            }
                            if (candidates == 1) {
                                detector.report(detector.verifiers[detector.itemIndices[candidate]].charsetName());
                                matched = true;
                                break;
                            }
                        }

                        // After a decision, later chunks are still buffered but skip detection.
                        if (matched) {
                            detector.done = true;
                        } else if (detector.runSampler) {
                            // The sampler only gets chunks in which no decision was reached.
                            detector.sample(buf, len, false);
                        }

                        done = detector.done;
                    }

                    // The limit is checked after the whole chunk is written. With limitBytes 1000
                    // and a full 1024-byte read, all 1024 bytes are kept.
                    if (baos.size() > limitBytes) {
                        break;
                    }
                }

                // Only runs when the stream ended or the limit was reached with no decision.
                if (!detector.done) {
                    // With two candidates left and one of them GB18030, take the other one
                    if (detector.itemCount == 2) {
                        if (detector.verifiers[detector.itemIndices[0]].charsetName().equals("GB18030")) {
                            detector.report(detector.verifiers[detector.itemIndices[1]].charsetName());
                            detector.done = true;
                        } else if (detector.verifiers[detector.itemIndices[1]].charsetName().equals("GB18030")) {
                            detector.report(detector.verifiers[detector.itemIndices[0]].charsetName());
                            detector.done = true;
                        }
                    }

                    if (detector.runSampler) {
                        // A final call with no bytes and true marks the end of the input.
                        detector.sample(null, 0, true);
                    }
                }
            }

            // The name is the reported one, or "utf-8". A name the platform does not know makes
            // this throw UnsupportedEncodingException.
            String text = baos.toString(detectorInput.charsetName);
            int cntNoMaps = countReplacementChars(text);
            // Fallbacks are tried only when replacement characters occur. A fallback wins only
            // with strictly fewer of them, so on a tie the earlier result stays.
            if (cntNoMaps > 0) {
                byte[] bytes = baos.toByteArray();
                for (Charset fallbackCharset : fallbackCharsets) {
                    if (fallbackCharset.name().equalsIgnoreCase(detectorInput.charsetName)) {
                        continue;
                    }
                    String text2 = fallbackCharset.decode(ByteBuffer.wrap(bytes)).toString();
                    int cntNoMaps2 = countReplacementChars(text2);
                    if (cntNoMaps2 < cntNoMaps) {
                        cntNoMaps = cntNoMaps2;
                        text = text2;
                    }
                }
            }

            return text;
        }
    }

    /**
     * The order matters, because on equal counts the earlier charset wins.
     */
    private static Charset[] fallbackCharsets = new Charset[]{
        new ShiftJisCharset(),
        Charset.forName("MS932"),
        Charset.forName("EUC-JP"),
    };

    private static int countReplacementChars(String text) {
        int cntNoMaps = -1;
        int index = -1;
        do {
            cntNoMaps++;
            index = text.indexOf('\ufffd', index + 1);
        } while (index != -1);
        return cntNoMaps;
    }


    /**
     * Returns the part of {@code haystack} between the first {@code start} and the following
     * {@code end}. A missing {@code start} means the beginning of {@code haystack}, a missing
     * {@code end} its end.
     */
    public static String substringBetween(String haystack, String start, String end) {
        int startIndex = haystack.indexOf(start);
        if (startIndex == -1) {
            startIndex = 0;
        } else {
            startIndex += start.length();
        }
        // end is searched only after start, so "a]b[c]d" with "[" and "]" gives "c".
        int endIndex = haystack.indexOf(end, startIndex);
        if (endIndex == -1) {
            endIndex = haystack.length();
        }

        return haystack.substring(startIndex, endIndex);
    }

    /**
     * Returns the part of {@code haystack} after the first occurrence of {@code needle},
     * or {@code haystack} if {@code needle} does not occur in it.
     */
    public static String substringAfter(String haystack, String needle) {
        final int index = haystack.indexOf(needle);
        if (index == -1) {
            return haystack;
        }
        return haystack.substring(index + needle.length());
    }

    /**
     * Returns the part of {@code haystack} after the last occurrence of {@code needle},
     * or {@code haystack} if {@code needle} does not occur in it.
     */
    public static String substringAfterLast(String haystack, String needle) {
        final int index = haystack.lastIndexOf(needle);
        if (index == -1) {
            return haystack;
        }
        return haystack.substring(index + needle.length());
    }

    /**
     * Returns the part of {@code haystack} before the first occurrence of {@code needle},
     * or the whole {@code haystack} if {@code needle} does not occur in it.
     */
    public static String substringBefore(String haystack, String needle) {
        final int index = haystack.indexOf(needle);
        if (index == -1) {
            return haystack;
        }
        return haystack.substring(0, index);
    }

    /**
     * Skips leading spaces only, not tabs. If no non-space run is found, the input comes back
     * unchanged, so "   " returns "   ".
     */
    public static String firstToken(String haystack) {
        Matcher m = Pattern.compile(" *([^ ]+)").matcher(haystack);
        if (m.find()) {
            return m.group(1);
        } else {
            return haystack;
        }
    }

    /**
     * Receives the charset name chosen by the detector; "utf-8" until one is reported.
     */
    public static final class DetectedCharset implements CharsetListener {
        public String charsetName = "utf-8";

        @Override
        public final void onCharsetDetected(String charsetName) {
            this.charsetName = charsetName;
        }
    }

}
