package o;

import java.util.Arrays;

/**
 * A growable list of ints kept in a plain array: items holds size values; callers may read items
 * directly and reset size to 0 to clear. Written from FastScrollDrawable and ShortcutListView.
 */
public final class IntArrayList {
    public int[] items = new int[16];
    public int size;

    public final void append(int value) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = value;
    }
}
