/*
 * Growable int array with public size and values; callers read only the first size entries, and
 * capacity starts at 100.
 */
package core;

public final class IntList {
    public int size = 0;
    private int capacity = 100;
    public int[] values = new int[this.capacity];

    public IntList() {
        this((byte) 0);
    }

    public IntList(byte b) {
    }

    public final void append(int value) {
        int size = this.size;
        int capacity = this.capacity;
        // Growth happens only when the array is full and adds half the capacity: 100 becomes 150,
        // then 225.
        if (size == capacity) {
            ensureCapacity(capacity + (capacity / 2));
        }
        int[] values = this.values;
        int index = this.size;
        this.size = index + 1;
        values[index] = value;
    }

    /**
     * Only enlarges the array: requests at or below capacity are ignored, and only the first size
     * elements are copied.
     */
    public final void ensureCapacity(int i) {
        if (i > this.capacity) {
            int[] iArr = new int[i];
            System.arraycopy(this.values, 0, iArr, 0, this.size);
            this.values = iArr;
            this.capacity = i;
        }
    }
}
