/*
 * Wraps the platform EUC-JP charset and extends it with the table from KanaTables. Decoding asks
 * the delegate first and looks up the two-byte sequences it reports as unmappable. Encoding writes
 * table characters directly as two bytes and hands every other character to the delegate one at a
 * time. The static block fills both maps once when the class loads, and every decoder and encoder
 * shares them.
 */
package o;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;

/** EUC-JP に追加の対応表を組み合わせた文字エンコード
 * 標準の EUC-JP で扱えない 2 バイトコードを対応表で変換する
 */
public final class EucJpCharset extends Charset {

    /** 2 バイトコードから文字への対応表 */
    static final HashMap<Character,Character> kanaForward = new HashMap<>();

    /** 文字から 2 バイトコードへの対応表 */
    static final HashMap<Character,Character> kanaReverse = new HashMap<>();

    static {
        // Entry i maps code C[i] to character B[i], and the reverse map maps B[i] back to C[i]. B
        // must be at least as long as C, and a repeated key keeps its last entry.
        char[] C = KanaTables.source, B = KanaTables.target;
        for (int i = 0, n = C.length;  i < n;  ++i) {
            kanaForward.put(C[i], B[i]);
            kanaReverse.put(B[i], C[i]);
        }
    }

    /** エンコード, デコード処理を委譲する charset */
    private Charset eucJp = Charset.forName("EUC-JP");

    public EucJpCharset() {
        super("EUC-JP", new String[]{ "EUC-JP" });
    }

    @Override
    public CharsetDecoder newDecoder() {
        // Each call wraps a new delegate decoder, so decoders share nothing beyond the static
        // tables.
        return new KanaDecoder(eucJp.newDecoder());
    }

    @Override
    public boolean contains(Charset cs) {
        // 他の charset を含むものとして扱わない
        return false;
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new KanaEncoder(eucJp.newEncoder());
    }

    /** ByteBuffer をデコードして CharBuffer を生成
     *  EUC-JP で未対応の 2 バイトコードは対応表を使ってデコードする
     */
    static final class KanaDecoder extends CharsetDecoder {
        private CharsetDecoder delegate;

        private byte pendingByte; // 入力が分割された時に、直前の入力の末尾バイトを保持する

        public KanaDecoder(CharsetDecoder delegate) {
            super(delegate.charset(), delegate.averageCharsPerByte(), delegate.maxCharsPerByte());
            this.delegate = delegate;
            // REPORT makes the delegate stop with an unmappable result instead of substituting,
            // which is what lets decodeLoop see and translate those bytes.
            this.delegate.onUnmappableCharacter(CodingErrorAction.REPORT);
        }

        @Override
        protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
            while (in.hasRemaining()) {
                // endOfInput is false, so the delegate may leave a trailing partial sequence in
                // the buffer and return underflow.
                CoderResult r = delegate.decode(in, out, false);
                // Every result other than unmappable is returned as it is, including malformed
                // input and overflow.
                if (!r.isUnmappable())
                    {
                        if (r.isUnderflow() && in.position() > 0)
                            pendingByte = in.get(in.position() - 1); // 次の入力で使うため末尾バイトを保持
                        return r;
                    }

                in.position(in.position() + r.length()); // 未対応コードを読み進める

                // The replacement needs one char of output. With none left, the skipped bytes are
                // restored so the caller can retry after draining out.
                if (out.remaining() <= 0) {
                    in.position(in.position() - r.length());  // 読み進めた分を巻き戻す
                    return CoderResult.OVERFLOW;
                }

                // 直前の 2 バイトからコードを組み立てる
                final int inPos = in.position();
                if (r.length() == 2) { // 2 バイトの未対応文字なら対応表を引く
                    char c2;
                    if (in.position() == 1) { // 先頭バイトは前回の入力の末尾にある
                        c2 = (char) (((pendingByte & 0xFF) << 8) | (in.get(inPos - 1) & 0xFF));
                    } else {
                        // The key is the high byte followed by the low byte, so bytes 0x12 0x34
                        // form the key 0x1234.
                        c2 = (char) (((in.get(inPos - 2) & 0xFF) << 8) | (in.get(inPos - 1) & 0xFF));
                    }

                    // 対応表で文字に変換
                    Character mapped = kanaForward.get(c2);
                    // A code absent from the table decodes to U+FFFD, as does an unmappable run of
                    // any length other than 2.
                    if (mapped != null)
                        out.put(mapped.charValue());
                    else
                        out.put('\uFFFD');
                } else
                    out.put('\uFFFD');
            }
            // Reached only once all input has been consumed.
            return CoderResult.UNDERFLOW;
        }

    }


    /** CharBuffer をエンコードして ByteBuffer を生成
     *  対応表にある文字は 2 バイトコードとして書き出す
     * */
    static final class KanaEncoder extends CharsetEncoder {
        /** default encoder */
        private CharsetEncoder delegate;

        /** 委譲先へ 1 文字ずつ渡すためのバッファ */
        private CharBuffer singleChar = CharBuffer.wrap(new char[1]);

        public KanaEncoder(CharsetEncoder delegate) {
            super(delegate.charset(), delegate.averageBytesPerChar(), delegate.maxBytesPerChar());
            this.delegate = delegate;
            // Starts with REPLACE on the delegate. The two impl overrides below forward any action
            // that is later set on this encoder.
            this.delegate.onUnmappableCharacter(CodingErrorAction.REPLACE);
        }

        @Override
        protected void implOnUnmappableCharacter(CodingErrorAction newAction) {
            super.implOnUnmappableCharacter(newAction);
            delegate.onUnmappableCharacter(newAction);
        }

        @Override
        protected void implOnMalformedInput(CodingErrorAction newAction) {
            super.implOnMalformedInput(newAction);
            delegate.onMalformedInput(newAction);
        }

        @Override
        public boolean canEncode(char c) {
            return delegate.canEncode(c);
        }

        @Override
        public boolean canEncode(CharSequence cs) {
            return delegate.canEncode(cs);
        }



        @Override
        protected void implReset() {
            // Only the delegate needs resetting, because this encoder rewrites its one-char buffer
            // before every use.
            delegate.reset();
        }

        @Override
        protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
            // mostTwo aliases singleChar. Each delegated character is written at index 0 with the
            // position reset, so the delegate gets exactly one char to encode.
            CharBuffer mostTwo = singleChar;
            while (in.hasRemaining()) {
                char c = in.get();
                Character mapped = kanaReverse.get(c);
                // Table characters bypass the delegate: a value 0x1234 is written as byte 0x12 and
                // then 0x34.
                if (mapped != null)
                {
                    // Both bytes must fit before either is written, so a character's bytes are
                    // never split across two output buffers.
                    if (out.remaining() < 2) {
                        in.position(in.position() - 1);  // 読んだ一文字分を巻き戻す
                        return CoderResult.OVERFLOW;
                    }

                    try {
                        out.put((byte) (mapped.charValue() >>> 8)); // 上位バイト
                        out.put((byte) mapped.charValue()); // 下位バイト
                    } catch (BufferOverflowException e) {
                        in.position(in.position() - 1);  // 読んだ一文字分を巻き戻す
                        return CoderResult.OVERFLOW;
                    }
                    continue;
                }

                mostTwo.position(0);
                mostTwo.put(0, c); // 一文字ずつ押し込む
                // endOfInput is false because more characters may follow in this call or later
                // calls.
                CoderResult result = delegate.encode(mostTwo, out, false);

                // Overflow and any error result leave the character unconsumed, so the input
                // position points at the character that stopped encoding.
                if (result != CoderResult.UNDERFLOW) {
                    in.position(in.position() - 1);  // 読んだ一文字分を巻き戻す
                    return result;
                }
            }

            return CoderResult.UNDERFLOW;
        }

        @Override
        protected CoderResult implFlush(ByteBuffer out)
        {
            // 空の入力で終端を伝えてからフラッシュする
            delegate.encode(CharBuffer.allocate(0), out, true);

            // The empty encode marked as end of input has to come first, because a CharsetEncoder
            // allows flush only after such a call.
            return delegate.flush(out);
        }

    }



}
