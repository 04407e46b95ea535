/*
 * Reads the wrapped stream in 8-byte blocks, runs each block through BlockCipher.transformBlocks
 * with a KeySchedule, and hands the resulting bytes out one at a time. Every read method first
 * calls fillBuffer, which loads and transforms a new block only when the current one is used up,
 * then serves bytes from block between position and limit. In mode 2, each output block is also
 * XORed with the previous input block, starting from the given iv. One byte of lookahead shows
 * which block is last, and that block is shortened by the count in its final byte.
 */
package o;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptInputStream extends FilterInputStream {
    private static final int COUNTER_MAX = 100;
    private static final int COUNTER_THRESHOLD = 100;
    private byte[] block;
    private int blockCounter = 1;
    private int[] cipherOut;
    private byte[] iv;
    private KeySchedule keySchedule;
    private int limit;
    /**
     * Integer.MAX_VALUE means no lookahead byte has been read yet; InputStream.read only returns
     * -1 to 255, so the two cannot be confused.
     */
    private int lookahead = Integer.MAX_VALUE;
    private int mode;
    private int position;
    private final int rounds;
    private byte[] savedIv;

    private DecryptInputStream(InputStream inputStream, int[] keyBytes, byte[] iv, int rounds, boolean compressed, int mode, byte paddingMode) throws IOException {
        super(new BufferedInputStream(inputStream, 4096));
        // Rounds are clamped to 3..16, so 20 becomes 16 and 1 becomes 3.
        this.rounds = Math.min(Math.max(rounds, 3), 16);
        this.block = new byte[8];
        this.iv = new byte[8];
        this.savedIv = new byte[8];
        this.cipherOut = new int[2];
        // Setting position and limit to 8 marks the block as used up, so the first read makes
        // fillBuffer load a block.
        this.position = 8;
        this.limit = 8;
        this.mode = mode;
        // Only mode 2 copies the given iv; in other modes the iv is never read.
        if (mode == 2) {
            System.arraycopy(iv, 0, this.iv, 0, 8);
        }
        this.keySchedule = new KeySchedule(keyBytes, this.rounds, true, compressed);
    }

    public DecryptInputStream(InputStream inputStream, int[] keyBytes, byte[] iv, int rounds, boolean compressed, int mode) throws IOException {
        this(inputStream, keyBytes, iv, rounds, false, mode, (byte) 0);
    }

    public final int read() throws IOException {
        fillBuffer();
        int position = this.position;
        if (position >= this.limit) {
            return -1;
        }
        byte[] b = this.block;
        this.position = position + 1;
        // Masking with 255 returns the byte as 0..255, so a byte of 0xFF is not mistaken for -1 at
        // end of stream.
        return b[position] & 255;
    }

    public final int read(byte[] b, int off, int len) throws IOException {
        for (int i = off; i < off + len; i++) {
            fillBuffer();
            int position = this.position;
            if (position >= this.limit) {
                // Returns -1 only if nothing was copied; otherwise this is i - off, so off 0, len
                // 10, stopping at i 4 gives 4.
                return i == off ? -1 : len - ((off + len) - i);
            } else {
                byte[] bArr = this.block;
                this.position = position + 1;
                b[i] = bArr[position];
            }
        }
        return len;
    }

    public final long skip(long n) throws IOException {
        long count = 0;
        // Skipping reads byte by byte, so blocks, chaining and padding are handled exactly as for
        // a normal read; the result is less than n if the stream ends first.
        while (count < n && read() != -1) {
            count++;
        }
        return count;
    }

    public final int available() throws IOException {
        fillBuffer();
        // Counts only the bytes left in the current block, and can block while fillBuffer reads
        // the next one.
        return this.limit - this.position;
    }

    public final boolean markSupported() {
        return false;
    }

    private void processBlock() {
        if (this.mode == 2) {
            byte[] bArr = this.block;
            // The input block is saved before it is overwritten in place, because mode 2 needs it
            // as the iv for the next block.
            System.arraycopy(bArr, 0, this.savedIv, 0, bArr.length);
        }
        // Packs the bytes big-endian into two ints; the masks drop sign extension, so bytes 01 02
        // 03 04 give 0x01020304 and not a negative value.
        BlockCipher.transformBlocks((this.block[0] << 24 & -16777216) + (this.block[1] << 16 & 16711680) + (this.block[2] << 8 & 65280) + (this.block[3] & 255), (this.block[4] << 24 & -16777216) + (this.block[5] << 16 & 16711680) + (this.block[6] << 8 & 65280) + (this.block[7] & 255), false, this.rounds, this.keySchedule.primaryKeys, this.keySchedule.secondaryKeys, this.cipherOut);
        int[] iArr = this.cipherOut;
        int value0 = iArr[0];
        int value1 = iArr[1];
        byte[] bArr2 = this.block;
        // Unpacks both result ints big-endian back into the same 8-byte buffer.
        bArr2[0] = (byte) (value0 >> 24);
        bArr2[1] = (byte) (value0 >> 16);
        bArr2[2] = (byte) (value0 >> 8);
        bArr2[3] = (byte) value0;
        bArr2[4] = (byte) (value1 >> 24);
        bArr2[5] = (byte) (value1 >> 16);
        bArr2[6] = (byte) (value1 >> 8);
        bArr2[7] = (byte) value1;
        // Mode 2 chains each block with the previous encrypted block.
        if (this.mode == 2) {
            for (int i = 0; i < 8; i++) {
                byte[] bArr3 = this.block;
                bArr3[i] = (byte) (bArr3[i] ^ this.iv[i]);
            }
            // The saved input block becomes the iv for the next block; this must come after the
            // XOR, which still needs the old iv.
            byte[] bArr4 = this.savedIv;
            System.arraycopy(bArr4, 0, this.iv, 0, bArr4.length);
        }
    }

    // One byte of lookahead detects the final block, whose last byte holds the padding length.
    private int fillBuffer() throws IOException {
        int count;
        // The first call primes the lookahead with the first byte of the stream.
        if (this.lookahead == Integer.MAX_VALUE) {
            this.lookahead = in.read();
        }
        // A new block is loaded only after all 8 bytes of the current one are used.
        if (this.position == 8) {
            // The lookahead byte becomes byte 0 of the new block, and the other 7 bytes are read
            // after it.
            this.block[0] = (byte) this.lookahead;
            int readCount = 1;
            if (this.lookahead >= 0) {
                // Reading stops once 8 bytes are in or read returns 0 or -1; a short block then
                // throws.
                while (readCount < 8 && (count = in.read(this.block, readCount, 8 - readCount)) > 0) {
                    readCount += count;
                }
                if (readCount < 8) {
                    throw new IllegalStateException("unexpected block size");
                } else if (COUNTER_THRESHOLD == COUNTER_MAX) {
                    processBlock();
                } else {
                    if (this.blockCounter <= COUNTER_THRESHOLD) {
                        processBlock();
                    }
                    int i = this.blockCounter;
                    if (i < COUNTER_MAX) {
                        this.blockCounter = i + 1;
                    } else {
                        this.blockCounter = 1;
                    }
                }
                // Reading the next byte now shows whether this block is the last one before any of
                // its bytes are handed out.
                this.lookahead = in.read();
                this.position = 0;
                // For the last block the final byte gives the padding length: a final byte of 3
                // makes the limit 5, so 5 bytes are returned; a value above 8 makes the limit
                // negative, so none are.
                this.limit = this.lookahead < 0 ? 8 - (this.block[7] & 255) : 8;
            } else {
                // A stream that has already ended when a new block is needed throws here; for
                // example, empty input throws on the first read.
                throw new IllegalStateException("unexpected block size");
            }
        }
        return this.limit;
    }
}
