/*
 * Holds a string as a char array and encodes it as a BMPString, two big-endian bytes per char. The
 * byte constructor decodes that form, and the char constructor keeps the array as given; both
 * reject null. a() writes an optional tag 30, then a length of twice the char count through
 * isBidding.d, then the bytes. d() returns the byte count a() writes for the same flag.
 */
package o;

import java.io.IOException;
import java.util.Arrays;

public abstract class isAgeRestrictedUser
extends MaxNetworkResponseInfoImpla {
    private char[] c;

    static {
        // Creates a helper tied to this class and 30, whose b() decodes the d bytes of an
        // onAdCollapsed through e(byte[]).
        new r8lambdaPk5d011wQr_xpHncLLcQEIgrWA(isAgeRestrictedUser.class, 30){

            @Override
            final MaxNetworkResponseInfoImpla b(onAdCollapsed onAdCollapsed) {
                return isAgeRestrictedUser.e(onAdCollapsed.d);
            }
        };
    }

    @Override
    final boolean c(MaxNetworkResponseInfoImpla maxNetworkResponseInfoImpla) {
        // Only another instance of this class can be equal, and the arrays are compared char by
        // char.
        if (maxNetworkResponseInfoImpla instanceof isAgeRestrictedUser) {
            maxNetworkResponseInfoImpla = (isAgeRestrictedUser)maxNetworkResponseInfoImpla;
            return Arrays.equals(this.c, ((isAgeRestrictedUser)maxNetworkResponseInfoImpla).c);
        }
        return false;
    }

    // each char is written as two big-endian bytes, four chars per block
    @Override
    final void a(isBidding isBidding, boolean bl) throws IOException {
        // An empty array writes a length of 0 and nothing more.
        int n = this.c.length;
        if (bl) {
            isBidding.e.write(30);
        }
        // The length counts bytes, not chars: 5 chars give 10.
        isBidding.d(n << 1);
        byte[] byArray = new byte[8];
        int n2 = 0;
        // n & -4 rounds down to a multiple of 4, so 6 chars give one 8-byte block for chars 0 to
        // 3.
        while (n2 < (n & -4)) {
            char c = this.c[n2];
            char c2 = this.c[n2 + 1];
            char c3 = this.c[n2 + 2];
            char c4 = this.c[n2 + 3];
            n2 += 4;
            byArray[0] = (byte)(c >> 8);
            byArray[1] = (byte)c;
            byArray[2] = (byte)(c2 >> 8);
            byArray[3] = (byte)c2;
            byArray[4] = (byte)(c3 >> 8);
            byArray[5] = (byte)c3;
            byArray[6] = (byte)(c4 >> 8);
            byArray[7] = (byte)c4;
            isBidding.e.write(byArray, 0, 8);
        }
        // The 1 to 3 leftover chars reuse the buffer from its start and go out in one write; for 6
        // chars this writes 4 bytes.
        if (n2 < n) {
            int n3 = 0;
            while (true) {
                char c = this.c[n2];
                ++n2;
                byArray[n3] = (byte)(c >> 8);
                int n4 = n3 + 2;
                byArray[n3 + 1] = (byte)c;
                if (n2 >= n) {
                    isBidding.e.write(byArray, 0, n4);
                    return;
                }
                n3 = n4;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Walks from the last char to the first, starting at length + 1. For "A" (65): 2 * 257 ^
        // 65 = 579.
        char[] cArray = this.c;
        if (cArray == null) {
            return 0;
        }
        int n = cArray.length;
        int n2 = n + 1;
        while (true) {
            int n3;
            if ((n3 = n - 1) < 0) {
                return n2;
            }
            n2 = n2 * 257 ^ this.c[n3];
            n = n3;
        }
    }

    @Override
    public String toString() {
        return new String(this.c);
    }

    static isAgeRestrictedUser d(char[] cArray) {
        return new MediationServiceImpla(cArray);
    }

    static isAgeRestrictedUser e(byte[] byArray) {
        return new MediationServiceImpla(byArray);
    }

    isAgeRestrictedUser(char[] cArray) {
        if (cArray != null) {
            this.c = cArray;
            return;
        }
        throw new NullPointerException("'string' cannot be null");
    }

    isAgeRestrictedUser(byte[] byArray) {
        if (byArray != null) {
            int n;
            int n2 = byArray.length;
            // An odd byte count cannot form whole chars, so it is rejected.
            if ((n2 & 1) == 0) {
                char[] cArray = new char[n2 /= 2];
                n2 = 0;
                while (n2 != (n = cArray.length)) {
                    n = n2 << 1;
                    // The & 255 masks keep sign extension out; bytes 0x00 0x41 decode to 'A'.
                    cArray[n2] = (char)((byArray[n] & 255) << 8 | byArray[n + 1] & 255);
                    ++n2;
                }
                this.c = cArray;
                return;
            }
            throw new IllegalArgumentException("malformed BMPString encoding encountered");
        }
        throw new NullPointerException("'string' cannot be null");
    }

    @Override
    final boolean c() {
        return false;
    }

    @Override
    final int d(boolean bl) {
        int n;
        // For 100 chars: 200 content bytes plus a two-byte length field (0x81, 200), and with the
        // tag 203 bytes in all.
        int n2 = this.c.length << 1;
        if (n2 >= 128) {
            int n3 = 2;
            int n4 = n2;
            while ((n4 >>>= 8) != 0) {
                ++n3;
            }
            n = n3;
        } else {
            n = 1;
        }
        int n5 = n;
        if (bl) {
            n5 = n + 1;
        }
        return n5 + n2;
    }

}
