/*
 * Holds label colour sets keyed by integer code. The constructor fills five entries, each with two
 * colours and a zero third value.
 */
package app;

import android.util.SparseArray;

public final class LabelColors {
    static LabelColors instance;
    // Colour sets keyed by label character code.
    final SparseArray<LabelSpan.Style.Colors> colors = new SparseArray<>();

    public LabelColors() {
        // SparseArray.append is tuned for ascending keys. Here 68 comes after 80, so append falls
        // back to an ordinary put, and lookups still work.
        this.colors.append(50, new LabelSpan.Style.Colors(-16744320, -984833, 0));
        this.colors.append(66, new LabelSpan.Style.Colors(-16777216, -2987746, 0));
        this.colors.append(80, new LabelSpan.Style.Colors(-989556, -12042869, 0));
        this.colors.append(68, new LabelSpan.Style.Colors(-989556, -5952982, 0));
        this.colors.append(83, new LabelSpan.Style.Colors(-65536, -10496, 0));
    }
}
