package o;

import android.util.SparseIntArray;

/**
 * The marks the user set on posts of one thread, by post number: bit 1 bookmark, 2 and 4 shown as
 * AA or not (both clear: detected), 8 local NG, 16 important. A post with no marks reads 0.
 */
public final class ThreadFlags {
    private final SparseIntArray flags = new SparseIntArray();

    public int getFlag(int number) {
        return flags.get(number);
    }

    public boolean hasFlag(int number, int flag) {
        return (getFlag(number) & flag) != 0;
    }
}
