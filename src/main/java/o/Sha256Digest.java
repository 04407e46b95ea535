/*
 * SHA-256 digest built on a 64-word schedule and eight chaining words. processBlock takes one
 * big-endian 32-bit word at a time and calls compress at each sixteenth word. processLength places
 * the 64-bit length in words 14 and 15, and doFinal calls finish, writes the eight state words and
 * resets. copy and restoreState carry the state, the schedule and the word count across instances,
 * so a hash can be forked mid-stream.
 */
package o;

public final class Sha256Digest extends BlockDigest {
    private static int[] roundConstants;
    /**
     * Words placed in the current block, from 0 to 15; reaching 16 triggers compress, which sets
     * it back to 0.
     */
    private int wordCount;
    private int[] schedule = new int[64];  // 64-word message schedule buffer
    /**
     * In output order the chaining words are stateA, stateC, stateD, stateE, stateJ, stateF,
     * stateG, stateH; compress loads them into a through h in that same order.
     */
    private int stateF;
    private int stateE;
    private int stateD;
    private int stateC;
    private int stateA;
    private int stateH;
    private int stateG;
    private int stateJ;

    @Override
    public final void restoreState(DigestState state) {
        // The argument must be a Sha256Digest, or the cast throws ClassCastException.
        copyStateFrom((Sha256Digest) state);
    }

    @Override
    public final void reset() {
        super.reset();
        stateA = 1779033703;
        stateC = -1150833019;
        stateD = 1013904242;
        stateE = -1521486534;
        stateJ = 1359893119;
        stateF = -1694144372;
        stateG = 528734635;
        stateH = 1541459225;
        wordCount = 0;
        // All 64 schedule words are cleared, not only the 16 input words.
        int index = 0;
        while (true) {
            if (index == schedule.length) {
                return;
            }
            schedule[index] = 0;
            ++index;
        }
    }

    @Override
    protected final void processBlock(byte[] bytes, int i) {
        byte byte0 = bytes[i];
        byte byte1 = bytes[i + 1];
        byte byte2 = bytes[i + 2];
        byte byte3 = bytes[i + 3];
        // The top byte needs no mask because shifting it by 24 drops its sign bits; for example
        // bytes 0x80 0x00 0x00 0x01 give 0x80000001.
        schedule[wordCount] = ((byte0 << 24) | ((byte1 & 0xff) << 16) | ((byte2 & 0xff) << 8) | byte3 & 0xff);
        ++wordCount;
        if (wordCount == 16) {
            compress();
        }
    }

    @Override
    protected final void processLength(long v) {
        // With 15 words already placed, the length cannot fit in words 14 and 15, so the block is
        // compressed first and the length lands in a fresh zeroed block.
        if (wordCount > 14) {
            compress();
        }
        schedule[14] = (int) (v >>> 32);
        schedule[15] = (int) v;
    }

    @Override
    public final String getAlgorithmName() {
        return "SHA-256";
    }

    @Override
    public final int doFinal(byte[] bytes, int offset) {
        finish();
        // Each state word takes four bytes from offset, so the caller needs 32 bytes free there;
        // the reset afterwards leaves the object ready for a new message.
        Bytes.intToBigEndian(stateA, bytes, offset);
        Bytes.intToBigEndian(stateC, bytes, offset + 4);
        Bytes.intToBigEndian(stateD, bytes, offset + 8);
        Bytes.intToBigEndian(stateE, bytes, offset + 12);
        Bytes.intToBigEndian(stateJ, bytes, offset + 16);
        Bytes.intToBigEndian(stateF, bytes, offset + 20);
        Bytes.intToBigEndian(stateG, bytes, offset + 24);
        Bytes.intToBigEndian(stateH, bytes, offset + 28);
        reset();
        return 32;
    }

    @Override
    public final DigestState copy() {
        return new Sha256Digest(this);
    }

    private void copyStateFrom(Sha256Digest sha256Digest) {
        super.copyStateFrom(sha256Digest);
        stateA = sha256Digest.stateA;
        stateC = sha256Digest.stateC;
        stateD = sha256Digest.stateD;
        stateE = sha256Digest.stateE;
        stateJ = sha256Digest.stateJ;
        stateF = sha256Digest.stateF;
        stateG = sha256Digest.stateG;
        stateH = sha256Digest.stateH;
        // The whole schedule and the word count are copied, so a copy taken mid-block continues
        // the same partial block.
        System.arraycopy(sha256Digest.schedule, 0, schedule, 0, sha256Digest.schedule.length);
        wordCount = sha256Digest.wordCount;
    }

    private Sha256Digest(Sha256Digest sha256Digest) {
        super(sha256Digest);
        copyStateFrom(sha256Digest);
    }

    public Sha256Digest() {
        reset();
    }

    @Override
    public final int getDigestLength() {
        return 32;
    }

    @Override
    protected final void compress() {
        int[] w = schedule;

        // Expands words 16 to 63: each is the sum of w[j-16], w[j-7] and two rotate-and-shift
        // mixes, of w[j-15] (right rotations 7 and 18, shift 3) and of w[j-2] (rotations 17 and
        // 19, shift 10).
        for (int j = 16; j <= 63; j++) {
            int v0 = w[j - 2];
            int v1 = ((v0 << 13) | (v0 >>> 19)) ^ ((v0 << 15) | (v0 >>> 17)) ^ (v0 >>> 10);
            int v2 = w[j - 7];
            int v3 = w[j - 15];
            v3 = ((v3 << 14) | (v3 >>> 18)) ^ ((v3 << 25) | (v3 >>> 7)) ^ (v3 >>> 3);
            int v4 = w[j - 16];
            w[j] = v1 + v2 + v3 + v4;
        }

        int a = stateA;
        int b = stateC;
        int c = stateD;
        int d = stateE;
        int e = stateJ;
        int f = stateF;
        int g = stateG;
        int h = stateH;
        int index = 0;

        // Eight rounds per pass; the working variables rotate through the locals instead of being shifted.
        for (int counter = 0; counter < 8; counter++) {
            // Each round adds to h the right rotations 6, 11 and 25 of e, the choose of e, f and
            // g, a round constant and a schedule word. The new a then adds the rotations 2, 13 and
            // 22 of a and the majority of a, b and c. With 8 passes of 8, index walks all 64
            // constants and schedule words in order.
            int sum1 = ((e << 7 | e >>> 25) ^ ((e >>> 6 | e << 26) ^ (e >>> 11 | e << 21))) + (~e & g ^ f & e)
                    + roundConstants[index];
            int t1 = h + (sum1 + w[index]);
            int e1 = d + t1;
            int a1 = t1
                    + (((a << 10 | a >>> 22) ^ ((a >>> 2 | a << 30) ^ (a >>> 13 | a << 19))) + ((a ^ b) & c | a & b));
            int t2 = g + (((e1 << 7 | e1 >>> 25) ^ ((e1 >>> 6 | e1 << 26) ^ (e1 >>> 11 | e1 << 21)))
                    + (~e1 & f ^ e & e1) + roundConstants[index + 1] + w[index + 1]);
            int e2 = c + t2;
            int a2 = t2 + (((a1 << 10 | a1 >>> 22) ^ ((a1 >>> 2 | a1 << 30) ^ (a1 >>> 13 | a1 << 19)))
                    + ((a1 ^ a) & b | a1 & a));
            int t3 = f + (((e2 << 7 | e2 >>> 25) ^ ((e2 >>> 6 | e2 << 26) ^ (e2 >>> 11 | e2 << 21)))
                    + (~e2 & e ^ e1 & e2) + roundConstants[index + 2] + w[index + 2]);
            int e3 = b + t3;
            int a3 = t3 + (((a2 << 10 | a2 >>> 22) ^ ((a2 >>> 2 | a2 << 30) ^ (a2 >>> 13 | a2 << 19)))
                    + ((a2 ^ a1) & a | a2 & a1));
            int t4 = e + (((e3 << 7 | e3 >>> 25) ^ ((e3 >>> 6 | e3 << 26) ^ (e3 >>> 11 | e3 << 21)))
                    + (~e3 & e1 ^ e2 & e3) + roundConstants[index + 3] + w[index + 3]);
            int e4 = a + t4;
            int a4 = t4 + (((a3 << 10 | a3 >>> 22) ^ ((a3 >>> 2 | a3 << 30) ^ (a3 >>> 13 | a3 << 19)))
                    + ((a3 ^ a2) & a1 | a3 & a2));
            int t5 = e1 + (((e4 << 7 | e4 >>> 25) ^ ((e4 >>> 6 | e4 << 26) ^ (e4 >>> 11 | e4 << 21)))
                    + (~e4 & e2 ^ e3 & e4) + roundConstants[index + 4] + w[index + 4]);
            h = a1 + t5;
            d = t5 + (((a4 << 10 | a4 >>> 22) ^ ((a4 >>> 2 | a4 << 30) ^ (a4 >>> 13 | a4 << 19)))
                    + ((a4 ^ a3) & a2 | a4 & a3));
            int t6 = e2 + (((h << 7 | h >>> 25) ^ ((h >>> 6 | h << 26) ^ (h >>> 11 | h << 21))) + (~h & e3 ^ e4 & h)
                    + roundConstants[index + 5] + w[index + 5]);
            g = a2 + t6;
            c = t6 + (((d << 10 | d >>> 22) ^ ((d >>> 2 | d << 30) ^ (d >>> 13 | d << 19)))
                    + ((d ^ a4) & a3 | d & a4));
            int t7 = e3 + (((g << 7 | g >>> 25) ^ ((g >>> 6 | g << 26) ^ (g >>> 11 | g << 21))) + (~g & e4 ^ h & g)
                    + roundConstants[index + 6] + w[index + 6]);
            f = a3 + t7;
            b = t7 + (((c << 10 | c >>> 22) ^ ((c >>> 2 | c << 30) ^ (c >>> 13 | c << 19))) + ((c ^ d) & a4 | c & d));
            int t8 = e4 + (((f << 7 | f >>> 25) ^ ((f >>> 6 | f << 26) ^ (f >>> 11 | f << 21))) + (~f & h ^ g & f)
                    + roundConstants[index + 7] + w[index + 7]);
            e = a4 + t8;
            a = t8 + (((b << 10 | b >>> 22) ^ ((b >>> 2 | b << 30) ^ (b >>> 13 | b << 19))) + ((b ^ c) & d | b & c));
            index += 8;
        }

        // Adding the working values back into the chaining words is the feed-forward that carries
        // state on to the next block.
        stateA = stateA + a;
        stateC = stateC + b;
        stateD = stateD + c;
        stateE = stateE + d;
        stateJ = stateJ + e;
        stateF = stateF + f;
        stateG = stateG + g;
        stateH = stateH + h;
        wordCount = 0;

        // Clearing the 16 input words means any word the next block leaves unwritten reads as
        // zero.
        for (int i = 0; i < 16; i++) {
            schedule[i] = 0;
        }
    }


    static {
        // One constant per round, indexed 0 to 63 by compress.
        roundConstants = new int[]{1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090, -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488, -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492, -200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571, 1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817, -965641998};
    }

}
