/*
 * Computes the difference between two indexed lists described by a Callback, as matching runs
 * (diagonals) plus one status word per item. computeDiff takes sub-ranges of both lists from an
 * explicit stack. For each, findSnake searches forward from the range start and backward from its
 * end at once to find a middle matching run. That run becomes a Diagonal, and the unsolved parts
 * before and after it are pushed back. Result takes the sorted diagonals, marks matched pairs as
 * changed or unchanged, then pairs leftover equal old and new items as moves. The two Frontier
 * arrays are shared by every findSnake call and then reused as Result's status arrays.
 */
package app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class ListDiffer {

    /**
     * A pending insert or removal at position. removeAndAdjust shifts its offset as earlier
     * entries are taken out, and fromOldList tells which list the entry belongs to.
     */
    static final class Removal {

        int offset;
        int position;
        boolean fromOldList;

        Removal(int pos, int off, boolean fromOld) {
            position = pos;
            offset = off;
            fromOldList = fromOld;
        }
    }

    /**
     * areItemsEqual drives both the run search and move matching. isSameItem only chooses between
     * the changed and unchanged flags for a pair that is already matched.
     */
    public abstract static class Callback {

        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsEqual(int oldPos, int newPos);

        public abstract boolean isSameItem(int oldPos, int newPos);

        @SuppressWarnings({"unused", "WeakerAccess"})
        public Object getChangePayload(int oldPos, int newPos) {
            return null;
        }
    }

    /**
     * A run found by findSnake from (startX, startY) to (endX, endY) in old/new coordinates. It
     * may contain one insert or delete step, at its start for forward snakes and at its end when
     * reverse is true.
     */
    static final class Snake {

        public int startX;
        public int startY;
        public int endX;
        public int endY;
        public boolean reverse;
    }

    /**
     * Half-open bounds [start, end) in each list. The no-argument form is filled in by computeDiff
     * after it is taken from the pool.
     */
    static final class Range {

        int oldStart, oldEnd;
        int newStart, newEnd;

        public Range() {
        }

        public Range(int oldEnd, int newEnd) {
            this.oldStart = 0;
            this.oldEnd = oldEnd;
            this.newStart = 0;
            this.newEnd = newEnd;
        }
    }

    /**
     * A run of size items in which old position x + i is matched to new position y + i.
     */
    static final class Diagonal {

        public final int x;
        public final int y;
        public final int size;

        Diagonal(int x, int y, int size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }

    /**
     * Holds the furthest x reached on each diagonal k at values[offset + k], so k may be negative.
     * For example, size 9 gives offset 4 and covers k from -4 to 4.
     */
    static final class Frontier {

        final int[] values;
        final int offset;

        Frontier(int size) {
            values = new int[size];
            offset = size / 2;
        }
    }

    /**
     * Orders diagonals by their old-list start so that Result can walk the gaps between them from
     * left to right.
     */
    private static final Comparator<Diagonal> diagonalComparator = new Comparator<Diagonal>() {

        @Override
        public int compare(Diagonal o1, Diagonal o2) {
            return o1.x - o2.x;
        }
    };

    public abstract static class ItemCallback<T> {

        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);
    }

    public static Result computeDiff(Callback cb) {
        final int oldSize = cb.getOldListSize();
        final int newSize = cb.getNewListSize();

        List<Diagonal> diagonals = new ArrayList<>();

        // instead of a recursive implementation, we keep our own stack
        final List<Range> stack = new ArrayList<>();

        // The whole of both lists is the first range. If either list is empty, findSnake returns
        // null at once and no diagonals are produced.
        stack.add(new Range(oldSize, newSize));

        // The arrays must cover every diagonal that findSnake reads, including k + 1 and delta -
        // k. For example, old 3 and new 4 give max 8, minSize 4 and size 9, so offset 4 covers k
        // from -4 to 4.
        final int max = oldSize + newSize + 1;
        final int minSize = (max / 2);
        final int size = (minSize << 1) + 1;
        final Frontier forward = new Frontier(size);
        final Frontier backward = new Frontier(size);

        // we allocate forward and backward k-lines. K lines are diagonal lines in the matrix.
        // These arrays lines keep the max reachable position for each k-line.
        List<Range> rangePool = new ArrayList<>();
        while (!stack.isEmpty()) {
            // Ranges are popped last-in-first-out; the order does not matter because the diagonals
            // are sorted at the end.
            final Range range = stack.remove(stack.size() - 1);
            final Snake snake = findSnake(cb, range, forward, backward);
            if (snake != null) {
                // A snake that is only the insert or delete step has no matching items and adds no
                // diagonal, but it still splits the range.
                if (Math.min(snake.endX - snake.startX, snake.endY - snake.startY) > 0) {
                    // When the two extents differ, one end of the snake is a single non-diagonal
                    // step. Forward snakes start with it, so the diagonal begins one further along
                    // the longer axis. For example, start (2,3) and end (5,7) have a y extent of 4
                    // and an x extent of 3, giving Diagonal(2, 4, 3). Reverse snakes end with the
                    // step, so the start is kept.
                    if (snake.endY - snake.startY != snake.endX - snake.startX) {
                        if (snake.reverse) {
                            diagonals.add(new Diagonal(snake.startX, snake.startY, Math.min(snake.endX - snake.startX, snake.endY - snake.startY)));
                        } else if (snake.endY - snake.startY > snake.endX - snake.startX) {
                            diagonals.add(new Diagonal(snake.startX, snake.startY + 1, Math.min(snake.endX - snake.startX, snake.endY - snake.startY)));
                        } else {
                            diagonals.add(new Diagonal(snake.startX + 1, snake.startY, Math.min(snake.endX - snake.startX, snake.endY - snake.startY)));
                        }
                    } else {
                        diagonals.add(new Diagonal(snake.startX, snake.startY, snake.endX - snake.startX));
                    }
                }

                // left part: from the range start up to the snake start
                Range left;
                // Ranges that produced no snake are recycled here instead of allocating new
                // objects.
                if (rangePool.isEmpty()) {
                    left = new Range();
                } else {
                    left = rangePool.remove(rangePool.size() - 1);
                }

                left.oldStart = range.oldStart;
                left.newStart = range.newStart;

                left.oldEnd = snake.startX;
                left.newEnd = snake.startY;

                stack.add(left);

                // re-use range for right
                final Range right = range;

                right.oldEnd = range.oldEnd;
                right.newEnd = range.newEnd;

                // The right part starts where the snake ends and keeps the original range's ends.
                right.oldStart = snake.endX;
                right.newStart = snake.endY;

                stack.add(right);
            } else {
                // A range with no snake has nothing left to match, so its object is kept for
                // reuse.
                rangePool.add(range);
            }
        }

        Collections.sort(diagonals, diagonalComparator);

        return new Result(cb, diagonals, forward.values, backward.values, true);
    }

    /**
     * Runs the forward and backward searches in lockstep, one edit distance d per loop, and
     * returns the run where the two first overlap.
     */
    private static Snake findSnake(Callback cb, Range range, Frontier forward, Frontier backward) {
        final int oldSize = range.oldEnd - range.oldStart;
        final int newSize = range.newEnd - range.newStart;
        // With either side empty every item is a pure insert or delete, so there is no run to
        // find.
        if (oldSize < 1 || newSize < 1) {
            return null;
        }

        final int opSize = oldSize + newSize;
        final int delta = oldSize - newSize;

        // For example, 3 + 4 = 7 items give max 4, so d runs from 0 to 3.
        final int max = (opSize + 1) / 2;

        int x, y;
        int startKDiagonal, endKDiagonal, kDiagonal, startX, startY;
        boolean backwardFound, forwardFound;

        // Seeds diagonal 1 so that at d = 0 diagonal 0 reads x = oldStart going forward and x =
        // oldEnd going backward.
        forward.values[forward.offset + 1] = range.oldStart;
        backward.values[backward.offset + 1] = range.oldEnd;

        Snake snake;
        for (int d = 0; d < max; d++) {
            // the forward pass can only meet the backward pass when the size difference is odd
            backwardFound = (Math.abs(delta) % 2 == 1);

            startKDiagonal = -d;
            endKDiagonal = d;

            for (kDiagonal = startKDiagonal; kDiagonal <= endKDiagonal; kDiagonal += 2) {
                // The lowest k can only come from k + 1 and the highest only from k - 1. In
                // between, the neighbour that reached the larger x is taken.
                if (
                        kDiagonal == startKDiagonal ||
                                (
                                        kDiagonal != endKDiagonal &&
                                                forward.values[forward.offset + kDiagonal + 1] > forward.values[forward.offset + kDiagonal - 1]
                                )
                        ) {
                    // step down: x stays the same
                    startX = forward.values[forward.offset + kDiagonal + 1];
                    x = startX;
                } else {
                    // step right: x increases by one
                    startX = forward.values[forward.offset + kDiagonal - 1];
                    x = startX + 1;
                }
                // from (x, y) we try to go diagonally
                y = range.newStart + (x - range.oldStart) - kDiagonal;
                // startY is the point before the step: one row up after a down step, the same row
                // after a right step, and y itself at d = 0.
                startY = (d == 0 || x != startX) ? y : y - 1;
                // Slides along matching items for as long as both stay inside the range.
                while (x < range.oldEnd && y < range.newEnd && cb.areItemsEqual(x, y)) {
                    x++;
                    y++;
                }

                forward.values[forward.offset + kDiagonal] = x;

                // Backward diagonal delta - k lines up with forward diagonal k. Only k inside
                // delta-d+1..delta+d-1 has a backward value written by the previous pass.
                if (backwardFound && kDiagonal >= delta - d + 1 && kDiagonal <= delta + d - 1) {
                    // The paths overlap once the backward x on the same diagonal is at or before
                    // the forward x.
                    if (backward.values[backward.offset + delta - kDiagonal] <= x) {
                        snake = new Snake();
                        snake.startX = startX;
                        snake.startY = startY;
                        snake.endX = x;
                        snake.endY = y;
                        snake.reverse = false;
                        return snake;
                    }
                }
            }
            // the backward pass can only meet the forward pass when the size difference is even
            forwardFound = ((oldSize - newSize) % 2 == 0);

            startKDiagonal = -d;
            endKDiagonal = d;

            for (kDiagonal = startKDiagonal; kDiagonal <= endKDiagonal; kDiagonal += 2) {
                // Mirror of the forward choice: the neighbour that reached the smaller x, further
                // back, is taken.
                if (
                        kDiagonal == startKDiagonal ||
                                (
                                        kDiagonal != endKDiagonal &&
                                                backward.values[backward.offset + kDiagonal + 1] < backward.values[backward.offset + kDiagonal - 1]
                                )
                        ) {
                    // step up: x stays the same
                    startX = backward.values[backward.offset + kDiagonal + 1];
                    x = startX;
                } else {
                    // step left: x decreases by one
                    startX = backward.values[backward.offset + kDiagonal - 1];
                    x = startX - 1;
                }
                // from (x, y) we try to go diagonally
                y = range.newEnd - (range.oldEnd - x - kDiagonal);
                // startY is the point before the backward step, one row below after an up step.
                startY = d == 0 || x != startX ? y : y + 1;
                while (x > range.oldStart && y > range.newStart && cb.areItemsEqual(x - 1, y - 1)) {
                    x--;
                    y--;
                }

                backward.values[backward.offset + kDiagonal] = x;

                // This check reads forward values for the current d, which the forward loop above
                // has already written.
                if (forwardFound && delta - kDiagonal >= -d && delta - kDiagonal <= d) {
                    if (forward.values[forward.offset + delta - kDiagonal] >= x) {
                        // A reverse snake runs from (x, y), where the backward slide stopped, to
                        // (startX, startY), where the backward step began.
                        snake = new Snake();
                        snake.startX = x;
                        snake.startY = y;
                        snake.endX = startX;
                        snake.endY = startY;
                        snake.reverse = true;
                        return snake;
                    }
                }

            }

        }
        // Reached only if no overlap is found within max passes.
        return null;
    }

    /**
     * Each status word packs a partner position above FLAG_OFFSET bits with one flag below it. For
     * example, old item 3 matched unchanged to new item 5 stores (5 << 4) | 1 = 81. A word of 0
     * means the item has no partner yet.
     */
    public static final class Result {

        final Callback callback;
        final List<Diagonal> diagonals;
        final int[] oldItemStatuses;
        final int[] newItemStatuses;
        private final boolean detectMoves;
        final int oldListSize;
        final int newListSize;

        Result(Callback cb, List<Diagonal> diagonals, int[] oldItemStatuses,
               int[] newItemStatuses, boolean detectMoves) {
            this.diagonals = diagonals;
            this.oldItemStatuses = oldItemStatuses;
            this.newItemStatuses = newItemStatuses;
            // The arrays still hold frontier values from the search, so they are zeroed first;
            // zero is the unmatched marker.
            Arrays.fill(oldItemStatuses, 0);
            Arrays.fill(newItemStatuses, 0);
            this.callback = cb;
            this.oldListSize = cb.getOldListSize();
            this.newListSize = cb.getNewListSize();
            // move detection is always on, whatever is passed in
            this.detectMoves = true;

            // The sentinels must be in place before matching, since the gap scans stop at each
            // diagonal's start.
            addRootSnake();
            findMatchingItems();
        }

        private void addRootSnake() {
            Diagonal firstSnake = diagonals.isEmpty() ? null : diagonals.get(0);
            // A zero-size diagonal at (0,0) makes the first gap start at position 0, and the end
            // sentinel bounds the last gap at the list sizes.
            if (firstSnake == null || firstSnake.x != 0 || firstSnake.y != 0) {
                diagonals.add(0, new Diagonal(0, 0, 0));
            }
            diagonals.add(new Diagonal(oldListSize, newListSize, 0));
        }

        private void findMatchingItems() {
            for (Diagonal snake : diagonals) {
                for (int i = 0; i < snake.size; i++) {
                    int oldItemPos = snake.x + i;
                    int newItemPos = snake.y + i;
                    int changeFlag = callback.isSameItem(oldItemPos, newItemPos)
                            ? Result.FLAG_NOT_CHANGED : Result.FLAG_CHANGED;
                    // The same flag is stored on both sides, so either list can reach its partner.
                    oldItemStatuses[oldItemPos] = (newItemPos <<
                            Result.FLAG_OFFSET) | changeFlag;
                    newItemStatuses[newItemPos] = (oldItemPos <<
                            Result.FLAG_OFFSET) | changeFlag;
                }
            }

            if (detectMoves) {
                // every old item outside the diagonals without a match may have moved
                int posX = 0;
                for (Diagonal snake : diagonals) {
                    // posX jumps over each diagonal, so only old positions in the gaps are
                    // checked. Items already paired have a nonzero status and are skipped.
                    while (posX < snake.x) {
                        if (oldItemStatuses[posX] == 0) {
                            findMatchingAddition(posX);
                        }
                        posX++;
                    }
                    posX = snake.x + snake.size;
                }
            }
        }

        // looks for an unmatched new item outside the diagonals that equals the given old item
        private void findMatchingAddition(int postX) {
            // Scans new positions in the same gaps, and the first equal, still unmatched item
            // wins, so each new item is paired at most once. The work grows with the product of
            // the gap sizes.
            int posY = 0;
            final int limit1 = diagonals.size();
            for (int i = 0; i < limit1; i++) {
                Diagonal snake = diagonals.get(i);
                while (posY < snake.y) {
                    if (newItemStatuses[posY] == 0 && callback.areItemsEqual(postX, posY)) {
                        int changeFlag = callback.isSameItem(postX, posY)
                                ? Result.FLAG_MOVED_NOT_CHANGED : Result.FLAG_MOVED_CHANGED;
                        oldItemStatuses[postX] = (posY << Result.FLAG_OFFSET) | changeFlag;
                        newItemStatuses[posY] = changeFlag | (postX << Result.FLAG_OFFSET);
                        return;
                    }
                    posY++;
                }
                posY = snake.y + snake.size;
            }
        }

        /**
         * Each flag is its own bit below FLAG_OFFSET, so all four fit under a shift of 4.
         */
        private static final int FLAG_NOT_CHANGED = 1;
        private static final int FLAG_CHANGED = FLAG_NOT_CHANGED << 1;
        private static final int FLAG_MOVED_CHANGED = FLAG_CHANGED << 1;
        private static final int FLAG_MOVED_NOT_CHANGED = FLAG_MOVED_CHANGED << 1;
        private static final int FLAG_OFFSET = 4;

        /**
         * Takes the first entry at position whose fromOldList equals removed. It then shifts the
         * offset of every later entry by -1 if removed and +1 otherwise. With no match the first
         * loop exhausts the iterator, so nothing shifts and null is returned.
         */
        static Removal removeAndAdjust(Collection<Removal> removals, int position, boolean
                removed) {
            Removal result = null;
            Iterator<Removal> iter = removals.iterator();
            while (iter.hasNext()) {
                Removal r = iter.next();
                if (r.position == position && r.fromOldList == removed) {
                    result = r;
                    iter.remove();
                    break;
                }
            }
            while (iter.hasNext()) {
                Removal r = iter.next();
                if (removed) {
                    r.offset--;
                } else {
                    r.offset++;
                }
            }
            return result;
        }
    }
}
