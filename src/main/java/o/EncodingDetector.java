package o;

/**
 * The charset detector CharsetSniffer drives: the verifiers still in the running (itemIndices,
 * itemCount) with their states, and the observer told the result. Covers the charsets Japanese
 * boards are served in.
 */
public final class EncodingDetector {
    public CharsetListener observer;
    public final CharsetVerifier[] verifiers;
    public final int[] itemIndices;
    public final int[] states;
    public int itemCount;
    public boolean done;
    /** Whether sample() decides among the verifiers left; the verifiers here need no sampling. */
    public final boolean runSampler;

    /** @param language the language group to detect; every group uses the Japanese sets */
    public EncodingDetector(byte language) {
        verifiers = new CharsetVerifier[]{new Utf8(), new ShiftJis(), new EucJp(), new Iso2022Jp()};
        itemIndices = new int[verifiers.length];
        states = new int[verifiers.length];
        for (int i = 0; i < verifiers.length; i++) {
            itemIndices[i] = i;
        }
        itemCount = verifiers.length;
        runSampler = false;
    }

    /** Reports charsetName to the observer once and ends the detection. */
    public void report(String charsetName) {
        if (!done) {
            done = true;
            if (observer != null) {
                observer.onCharsetDetected(charsetName);
            }
        }
    }

    /**
     * Takes a chunk no decision was reached in; at the end of the input (lastChance) reports the
     * first verifier still in the running, in the order of verifiers.
     */
    public void sample(byte[] buf, int len, boolean lastChance) {
        if (lastChance && itemCount > 0) {
            int best = itemIndices[0];
            for (int k = 1; k < itemCount; k++) {
                best = Math.min(best, itemIndices[k]);
            }
            report(verifiers[best].charsetName());
        }
    }

    /** UTF-8 (RFC 3629): no overlong forms, no surrogates, nothing above U+10FFFF. */
    static final class Utf8 extends CharsetVerifier {
        // classes: 0 ASCII, 1 80-8F, 2 90-9F, 3 A0-BF, 4 C0-C1 and F5-FF, 5 C2-DF, 6 E0,
        // 7 E1-EC and EE-EF, 8 ED, 9 F0, 10 F1-F3, 11 F4
        // states: 3/4/5 need 1/2/3 more continuation bytes, 6 after E0, 7 after ED, 8 after F0,
        // 9 after F4
        Utf8() {
            super(12, 10);
        }

        @Override
        protected int byteClass(int b) {
            if (b < 0x80) return 0;
            if (b < 0x90) return 1;
            if (b < 0xa0) return 2;
            if (b < 0xc0) return 3;
            if (b < 0xc2 || b > 0xf4) return 4;
            if (b < 0xe0) return 5;
            if (b == 0xe0) return 6;
            if (b == 0xed) return 8;
            if (b < 0xf0) return 7;
            if (b == 0xf0) return 9;
            if (b < 0xf4) return 10;
            return 11;
        }

        @Override
        protected int next(int state, int cls) {
            boolean continuation = cls >= 1 && cls <= 3;
            switch (state) {
                case START:
                    switch (cls) {
                        case 0: return START;
                        case 5: return 3;
                        case 6: return 6;
                        case 7: return 4;
                        case 8: return 7;
                        case 9: return 8;
                        case 10: return 5;
                        case 11: return 9;
                        default: return REJECT;
                    }
                case 3: return continuation ? START : REJECT;
                case 4: return continuation ? 3 : REJECT;
                case 5: return continuation ? 4 : REJECT;
                case 6: return cls == 3 ? 3 : REJECT;
                case 7: return cls == 1 || cls == 2 ? 3 : REJECT;
                case 8: return cls == 2 || cls == 3 ? 4 : REJECT;
                case 9: return cls == 1 ? 4 : REJECT;
                default: return state;
            }
        }

        @Override
        public String charsetName() {
            return "UTF-8";
        }
    }

    /** Shift_JIS: lead 81-9F or E0-FC, then 40-7E or 80-FC; A1-DF alone are half-width kana. */
    static final class ShiftJis extends CharsetVerifier {
        // classes: 0 00-3F and 7F, 1 40-7E, 2 80 and A0, 3 81-9F, 4 A1-DF, 5 E0-FC, 6 FD-FF
        // states: 3 after a lead byte
        ShiftJis() {
            super(7, 4);
        }

        @Override
        protected int byteClass(int b) {
            if (b == 0x7f || b < 0x40) return 0;
            if (b < 0x80) return 1;
            if (b == 0x80 || b == 0xa0) return 2;
            if (b < 0xa0) return 3;
            if (b < 0xe0) return 4;
            if (b < 0xfd) return 5;
            return 6;
        }

        @Override
        protected int next(int state, int cls) {
            switch (state) {
                case START:
                    switch (cls) {
                        case 0:
                        case 1:
                        case 4: return START;
                        case 3:
                        case 5: return 3;
                        default: return REJECT;
                    }
                case 3: return cls == 0 || cls == 6 ? REJECT : START;
                default: return state;
            }
        }

        @Override
        public String charsetName() {
            return "Shift_JIS";
        }
    }

    /** EUC-JP: A1-FE pairs, 8E + kana A1-DF, 8F + an A1-FE pair (JIS X 0212). */
    static final class EucJp extends CharsetVerifier {
        // classes: 0 00-7F, 1 8E, 2 8F, 3 other 80-A0 and FF, 4 A1-DF, 5 E0-FE
        // states: 3 needs one A1-FE byte, 4 after 8E, 5 after 8F
        EucJp() {
            super(6, 6);
        }

        @Override
        protected int byteClass(int b) {
            if (b < 0x80) return 0;
            if (b == 0x8e) return 1;
            if (b == 0x8f) return 2;
            if (b <= 0xa0 || b == 0xff) return 3;
            if (b < 0xe0) return 4;
            return 5;
        }

        @Override
        protected int next(int state, int cls) {
            boolean high = cls == 4 || cls == 5;
            switch (state) {
                case START:
                    switch (cls) {
                        case 0: return START;
                        case 1: return 4;
                        case 2: return 5;
                        case 4:
                        case 5: return 3;
                        default: return REJECT;
                    }
                case 3: return high ? START : REJECT;
                case 4: return cls == 4 ? START : REJECT;
                case 5: return high ? 3 : REJECT;
                default: return state;
            }
        }

        @Override
        public String charsetName() {
            return "EUC-JP";
        }
    }

    /** ISO-2022-JP: 7-bit only; an ESC $ @, ESC $ B, ESC $ ( D, ESC ( B or ESC ( J marks it. */
    static final class Iso2022Jp extends CharsetVerifier {
        // classes: 0 other 7-bit, 1 ESC, 2 '$', 3 '(', 4 '@' and 'B', 5 'J', 6 'D', 7 80-FF
        // states: 3 after ESC, 4 after ESC $, 5 after ESC (, 6 after ESC $ (
        Iso2022Jp() {
            super(8, 7);
        }

        @Override
        protected int byteClass(int b) {
            if (b >= 0x80) return 7;
            switch (b) {
                case 0x1b: return 1;
                case '$': return 2;
                case '(': return 3;
                case '@':
                case 'B': return 4;
                case 'J': return 5;
                case 'D': return 6;
                default: return 0;
            }
        }

        @Override
        protected int next(int state, int cls) {
            if (cls == 7) {
                return REJECT;
            }
            switch (state) {
                case START: return cls == 1 ? 3 : START;
                case 3: return cls == 2 ? 4 : cls == 3 ? 5 : REJECT;
                case 4: return cls == 4 ? ACCEPT : cls == 3 ? 6 : REJECT;
                case 5: return cls == 4 || cls == 5 ? ACCEPT : REJECT;
                case 6: return cls == 6 ? ACCEPT : REJECT;
                default: return state;
            }
        }

        @Override
        public String charsetName() {
            return "ISO-2022-JP";
        }
    }
}
