/*
 * Array-backed binary min-heap of nodes ordered by their own compareTo, with the root at index 0.
 * The element count lives in the volatile _size, read and written through SIZE_UPDATER. poll and
 * peek synchronize on the heap. extractAt, siftDown and swap take no lock themselves, and poll
 * calls extractAt while holding it.
 */
package o;

import kotlinx.coroutines.internal.ThreadSafeHeapNode;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.jvm.internal.Intrinsics;

public class NodeHeap<T extends ThreadSafeHeapNode & Comparable<? super T>> {
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(NodeHeap.class, "_size");
    private volatile int _size;
    public T[] heap;

    public final T poll() {
        synchronized (this) {
            if (SIZE_UPDATER.get(this) <= 0) {
                return null;
            }
            return extractAt(0);
        }
    }

    public final T extractAt(int i) {
        T[] nodes = this.heap;
        Intrinsics.checkNotNull(nodes);
        AtomicIntegerFieldUpdater size = SIZE_UPDATER;
        // The count drops first, so it now indexes the last element; e.g. with three nodes it
        // becomes 2, swap(0, 2) moves the root to slot 2, and siftDown restores order over slots 0
        // and 1.
        size.set(this, size.get(this) - 1);
        if (size.get(this) > 0) {
            swap(0, size.get(this));
            int parent = -1 / 2;
            siftDown(0);
        }
        // The node read back at slot size is the one swapped out of the root, or the only node
        // when just one was left.
        T node = nodes[size.get(this)];
        Intrinsics.checkNotNull(node);
        nodes[size.get(this)] = null;
        return node;
    }

    private final void siftDown(int i) {
        int current = i;
        while (true) {
            // Children of slot k sit at 2k+1 and 2k+2; the loop ends once the left child is past
            // the count.
            int child = (current << 1) + 1;
            AtomicIntegerFieldUpdater size = SIZE_UPDATER;
            if (child < size.get(this)) {
                T[] nodes = this.heap;
                Intrinsics.checkNotNull(nodes);
                int right = child + 1;
                if (right < size.get(this)) {
                    T rightNode = nodes[right];
                    Intrinsics.checkNotNull(rightNode);
                    Comparable comparable = (Comparable) rightNode;
                    T leftNode = nodes[child];
                    Intrinsics.checkNotNull(leftNode);
                    // Picks the smaller child, so the node moved up is no greater than its
                    // sibling.
                    if (comparable.compareTo(leftNode) < 0) {
                        child = right;
                    }
                }
                T currentNode = nodes[current];
                Intrinsics.checkNotNull(currentNode);
                Comparable comparable2 = (Comparable) currentNode;
                T childNode = nodes[child];
                Intrinsics.checkNotNull(childNode);
                // Stops on equal keys too, skipping swaps that would not change the order.
                if (comparable2.compareTo(childNode) <= 0) {
                    return;
                }
                swap(current, child);
                current = child;
            } else {
                return;
            }
        }
    }

    public final void swap(int i, int j) {
        T[] nodes = this.heap;
        Intrinsics.checkNotNull(nodes);
        T second = nodes[j];
        Intrinsics.checkNotNull(second);
        T first = nodes[i];
        Intrinsics.checkNotNull(first);
        nodes[i] = second;
        nodes[j] = first;
    }

    public final T peek() {
        synchronized (this) {
            T[] nodes = this.heap;
            // Returns slot 0 without removing it; null when the array was never set or when
            // extractAt has cleared that slot.
            if (nodes != null) {
                return nodes[0];
            }
            return null;
        }
    }
}
