/*
 * Measures the encoded size of a post body so a counter field can show it against a fixed limit.
 * The factory picks one of two subclasses, which differ only in the one-letter suffix they report.
 * `count` stores the converted text and its byte length, and returns the stored length when the
 * incoming text equals that stored text.
 */
package app;

import android.text.TextUtils;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.CounterEditText;
import o.PostResponseParser;

public abstract class EncodedLengthCounter implements CounterEditText.CounterSource {
    private int cachedLength;
    private String lastText;
    private int limit;

    /**
     * A true `typeU` gives the counter with suffix "U", false gives "S". `i` is kept as the limit
     * that `total` reports.
     */
    public static EncodedLengthCounter create(int i, boolean typeU) {
        return typeU ? new UCounter(i) : new SCounter(i);
    }

    EncodedLengthCounter(int i) {
        this.limit = i;
    }

    // Encoded byte length of the text with its line breaks written as <br/>.
    @Override
    public final int count(CharSequence charSequence) {
        String text = charSequence.toString();
        if (!TextUtils.equals(text, this.lastText)) {
            // Trimming runs before newlines are replaced. For example, "a\nb\n" trims to "a\nb"
            // and then becomes "a<br/> b".
            this.lastText = text.trim().replace("\n", "<br/> ");
            // The text first passes through `toFullWidthTilde` and is then encoded with the
            // charset from `selectCharset`. `remaining()` on the resulting buffer is the number of
            // encoded bytes.
            this.cachedLength = BBSUrlInfo.selectCharset().encode(PostResponseParser.toFullWidthTilde(this.lastText)).remaining();
        }
        return this.cachedLength;
    }

    @Override
    public final int total() {
        return this.limit;
    }

    static final class SCounter extends EncodedLengthCounter {
        public SCounter(int i) {
            super(i);
        }

        @Override
        public final String suffix() {
            return "S";
        }
    }

    static final class UCounter extends EncodedLengthCounter {
        public UCounter(int i) {
            super(i);
        }

        @Override
        public final String suffix() {
            return "U";
        }
    }
}
