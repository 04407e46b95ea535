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

    /**
     * When full, capacity grows by half: 100, then 150, then 225.
     */
    public final void append(int i) {
        int i2 = this.size;
        int i3 = this.capacity;
        if (i2 == i3) {
            ensureCapacity(i3 + (i3 / 2));
        }
        int[] iArr = this.values;
        int i4 = this.size;
        this.size = i4 + 1;
        iArr[i4] = i;
    }

    /**
     * Only grows. Smaller requests are ignored, and only the first size entries are copied over.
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
