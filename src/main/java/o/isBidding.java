/*
 * Encodes values in a tag-length-value byte format onto a wrapped OutputStream. d(int) writes
 * lengths and c(int, int) writes tags. The other writers join an optional tag to a length and raw
 * bytes, or to nested elements that encode themselves back through this object with a(this, true).
 * The static b() methods compute the byte counts these writers produce. Bytes go straight to the
 * stream; nothing here buffers or flushes.
 */
package o;

import java.io.IOException;
import java.io.OutputStream;

public class isBidding {
    OutputStream e;

    isBidding(OutputStream outputStream) {
        this.e = outputStream;
    }

    /**
     * Size of a length field: 1 up to 127, otherwise one prefix byte plus one byte per significant
     * byte of n. So 200 gives 2 and 300 gives 3.
     */
    static int b(int n) {
        int n2 = 1;
        if (n > 127) {
            n2 = 2;
            int n3 = n;
            while ((n3 >>>= 8) != 0) {
                ++n2;
            }
        }
        return n2;
    }

    /**
     * Whole encoded size: an optional tag byte, the length field and n content bytes. b(true, 300)
     * is 1 + 3 + 300 = 304.
     */
    static int b(boolean bl, int n) {
        int n2;
        int n3;
        if (n > 127) {
            n3 = 2;
            n2 = n;
            while ((n2 >>>= 8) != 0) {
                ++n3;
            }
        } else {
            n3 = 1;
        }
        n2 = n3;
        if (bl) {
            n2 = n3 + 1;
        }
        return n2 + n;
    }

    // short form below 128, otherwise a byte count with the high bit set followed by the big-endian length
    final void d(int n) throws IOException {
        if (n < 128) {
            this.e.write(n);
            return;
        }
        // Fills a 5-byte buffer backwards from index 4, then puts the byte count in front. 300
        // comes out as 0x82 0x01 0x2C.
        int n2 = 5;
        byte[] byArray = new byte[5];
        while (true) {
            int n3 = n2 - 1;
            byArray[n3] = (byte)n;
            if ((n >>>= 8) == 0) {
                n2 -= 2;
                byArray[n2] = (byte)(5 - n3 | 128);
                this.e.write(byArray, n2, 6 - n3);
                return;
            }
            n2 = n3;
        }
    }

    /**
     * The length covers the extra leading byte by plus the n2 data bytes. Tag 3 is written only
     * when bl is set.
     */
    final void e(boolean bl, byte by, byte[] byArray, int n, int n2) throws IOException {
        if (bl) {
            this.e.write(3);
        }
        this.d(n2 + 1);
        this.e.write(by);
        this.e.write(byArray, n, n2);
    }

    /**
     * Writes tag n only when bl is set, then the length and the whole array.
     */
    final void b(boolean bl, int n, byte[] byArray) throws IOException {
        if (bl) {
            this.e.write(n);
        }
        this.d(byArray.length);
        n = byArray.length;
        this.e.write(byArray, 0, n);
    }

    /**
     * Same as b() but for the n3 bytes starting at offset n2.
     */
    final void a(boolean bl, int n, byte[] byArray, int n2, int n3) throws IOException {
        if (bl) {
            this.e.write(n);
        }
        this.d(n3);
        this.e.write(byArray, n2, n3);
    }

    // indefinite length: 0x80, the elements, then two zero bytes
    final void e(boolean bl, int n, getMediatedNetworkErrorCode[] getMediatedNetworkErrorCodeArray) throws IOException {
        if (bl) {
            this.e.write(n);
        }
        this.e.write(128);
        // Each element between the markers carries its own tag, because c() passes true.
        this.c(getMediatedNetworkErrorCodeArray);
        this.e.write(0);
        this.e.write(0);
    }

    // tag numbers of 31 and above use the high-tag-number form in base-128 digits
    final void c(int n, int n2) throws IOException {
        // n holds the class and form bits and is ORed with the tag number. From 31 upward, the low
        // five bits become 31 and the number follows.
        if (n2 < 31) {
            this.e.write(n | n2);
            return;
        }
        // Base-128 digits fill from the end, and all but the last get the high bit. Tag 200
        // becomes (n | 31), 0x81, 0x48.
        byte[] byArray = new byte[6];
        int n3 = 5;
        byArray[5] = (byte)(n2 & 127);
        while (n2 > 127) {
            byArray[--n3] = (byte)((n2 >>>= 7) & 127 | 128);
        }
        byArray[--n3] = (byte)(n | 31);
        this.e.write(byArray, n3, 6 - n3);
    }

    /**
     * Writes each element in array order, each with its own tag.
     */
    void d(MaxNetworkResponseInfoImpla[] maxNetworkResponseInfoImplaArray) throws IOException {
        int n = maxNetworkResponseInfoImplaArray.length;
        int n2 = 0;
        while (n2 < n) {
            MaxNetworkResponseInfoImpla maxNetworkResponseInfoImpla = maxNetworkResponseInfoImplaArray[n2];
            maxNetworkResponseInfoImpla.a(this, true);
            ++n2;
        }
    }

    void d(MaxNetworkResponseInfoImpla maxNetworkResponseInfoImpla) throws IOException {
        maxNetworkResponseInfoImpla.a(this, true);
    }

    /**
     * For each element, writes the primitive form returned by i(), with its tag.
     */
    void c(getMediatedNetworkErrorCode[] getMediatedNetworkErrorCodeArray) throws IOException {
        int n = getMediatedNetworkErrorCodeArray.length;
        int n2 = 0;
        while (n2 < n) {
            getMediatedNetworkErrorCode getMediatedNetworkErrorCode = getMediatedNetworkErrorCodeArray[n2];
            getMediatedNetworkErrorCode.i().a(this, true);
            ++n2;
        }
    }

    /**
     * Both factories wrap the same OutputStream this encoder writes to.
     */
    MaxAdViewImplExternalSyntheticLambda0 b() {
        return new MaxAdViewImplExternalSyntheticLambda0(this.e);
    }

    onAdRequestStarted c() {
        return new onAdRequestStarted(this.e);
    }
}
