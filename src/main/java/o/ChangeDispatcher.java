package o;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches a change to every item of a list through a {@link Callback}. Items whose bit is
 * set in the bit set ({@code firstWord} and {@code bits}) are skipped and are removed from the
 * list when the outermost dispatch is done.
 */
public class ChangeDispatcher<C, T, A> implements Cloneable {
    List<C> items = new ArrayList<C>();
    // The following are for tracking modifications to the list while iterating
    int updateDepth;
    /**
     * Bit layout: firstWord covers items 0 to 63, and bits[i] covers items (i + 1) * 64 to (i + 1)
     * * 64 + 63. A set bit means the item is skipped and removed later.
     */
    long[] bits;
    long firstWord = 0;
    private final Callback<C, T, A> callback;

    public ChangeDispatcher(Callback<C, T, A> callback) {
        this.callback = callback;
    }

    public abstract static class Callback<C, T, A> {
        public abstract void onDispatch(C changeReference, T instance, int type, A arguments);
    }

    /**
     * Dispatches to all change listeners.
     */
    public final void dispatch(T instance, int type) {
        synchronized(this) {
            // updateDepth counts nested dispatches. Removal waits until the outermost one ends so
            // indices do not shift while any level is still iterating.
            updateDepth++;
            dispatchAll(instance, type, /* arguments */ null);
            updateDepth--;
            if (updateDepth == 0) {
                // We're done dispatching, let's clean up
                if (bits != null) {
                    final int limit = bits.length - 1;
                    // Words are cleared from last to first, and firstWord last. Removing higher
                    // indices first keeps the lower positions valid.
                    for (int i = limit; i >= 0; --i) {
                        long bits = this.bits[i];
                        if (bits != 0) {
                            // Word i covers the items starting at (i + 1) * 64
                            removeSetItems((i + 1) << 6, bits);
                            this.bits[i] = 0;
                        }
                    }
                }
                if (firstWord != 0) {
                    removeSetItems(0, firstWord);
                    firstWord = 0;
                }
            }
        }
    }

    private void dispatchAll(T instance, int type, A arguments) {
        final int count = items.size();
        // The value is -1 when no bits array exists, so only the chunk covered by firstWord is
        // walked.
        final int maxChunks = (bits == null) ? -1 : bits.length - 1;
        dispatchChunks(instance, type, arguments, maxChunks);
        // Items past the last tracked word are sent with no skip bits. For example, with 2 words
        // maxChunks is 1 and this tail starts at (1 + 2) << 6 = 192.
        dispatchChunk(instance, type, arguments, (maxChunks + 2) << 6, count, 0);
    }

    /**
     * Dispatches the chunks up to and including {@code chunksStartIndex}, starting with the one
     * covered by {@code firstWord}.
     *
     * @param instance the instance passed to the callback
     * @param type the kind of change
     * @param arguments the arguments passed to the callback
     * @param chunksStartIndex - Used for recursion as it incrementally checks all items
     */
    private void dispatchChunks(T instance, int type, A arguments, int chunksStartIndex) {
        if (chunksStartIndex < 0) {
            final int maxItems = Math.min(64, items.size());
            dispatchChunk(instance, type, arguments, 0, maxItems, firstWord);
        } else {
            final long bits = this.bits[chunksStartIndex];
            final int startIndex = (chunksStartIndex + 1) << 6;
            final int endIndex = Math.min(items.size(), startIndex + 64);
            // Fall all the way through to the firstWord
            dispatchChunks(instance, type, arguments, chunksStartIndex - 1);
            dispatchChunk(instance, type, arguments, startIndex, endIndex, bits);
        }
    }

    private void dispatchChunk(T instance, int type, A arguments, int start, int end, long bits) {
        long bit = 1L;
        for (int i = start; i < end; ++i) {
            if ((bits & bit) == 0) {
                callback.onDispatch(items.get(i), instance, type, arguments);
            }
            bit <<= 1;
        }
    }

    final boolean isSet(int index) {
        if (index < 64) {
            return (firstWord & (1L << index)) != 0;
        }
        if (bits == null) {
            return false;
        }
        // For example, index 64 maps to bits[0], bit 0, and index 130 maps to bits[1], bit 2.
        int bitsIndex = (index / 64) - 1;
        if (bitsIndex >= bits.length) {
            return false;
        }
        return (bits[bitsIndex] & (1L << (index % 64))) != 0;
    }

    private void removeSetItems(int startIndex, long bits) {
        // Highest index first so earlier removals don't shift later ones
        long bit = Long.MIN_VALUE;
        // The walk starts at the sign bit, which stands for startIndex + 63, and moves downward so
        // each removal leaves lower indices unchanged.
        for (int i = startIndex + 63; i >= startIndex; --i) {
            if ((bits & bit) != 0) {
                items.remove(i);
            }
            bit >>>= 1;
        }
    }

    private ChangeDispatcher<C, T, A> copy() {
        synchronized(this) {
            ChangeDispatcher<C, T, A> newDispatcher = null;
            try {
                newDispatcher = (ChangeDispatcher<C, T,  A>) super.clone();
                // The copy keeps only unmarked items and starts with no bits and depth 0, so it
                // shares no pending removals with this dispatcher.
                newDispatcher.firstWord = 0;
                newDispatcher.bits = null;
                newDispatcher.updateDepth = 0;
                newDispatcher.items = new ArrayList<C>();
                final int size = items.size();
                for (int i = 0; i < size; ++i) {
                    if (!isSet(i)) {
                        newDispatcher.items.add(items.get(i));
                    }
                }
            } catch (CloneNotSupportedException ignored) {  // This should never happen
            }
            return newDispatcher;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
