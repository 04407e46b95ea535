/*
 * Comparators that order ThreadStats by a field of the stats or of their source entry. The
 * created, order and positive-count comparators are shared static instances. Several subtract left
 * from right, so larger values come first.
 */
package o;

import java.util.Comparator;

public final class ThreadComparators {
	public static final CreatedComparator	createdComparator = new CreatedComparator();

	static {
		new SortKeyComparator();
	}

	public static final OrderComparator		orderComparator = new OrderComparator();

	public static final PositiveCountComparator	positiveCountComparator = new PositiveCountComparator();

	/**
	 * Orders entries by whether sourceLength reaches the threshold, putting those below it first;
	 * with threshold 1000, a length of 999 sorts ahead of 1000. Entries inside each group compare
	 * equal, so a stable sort keeps their order.
	 */
	public static final class ThresholdComparator implements Comparator {
		private int threshold;
		public ThresholdComparator(int minCount) {
			threshold = minCount;
		}
		@Override
		public int compare(Object lhs, Object rhs) {
			ThreadStats left = (ThreadStats) lhs;
			ThreadStats right = (ThreadStats) rhs;
			final int leftInt = left.sourceLength >= threshold ? 1 : 0;
			final int rightInt = right.sourceLength >= threshold ? 1 : 0;
			return leftInt - rightInt;
		}
	}

	/**
	 * Sorts by sourceLength per unit of age, fastest first, and treats an age of zero as one so
	 * the division stays defined. With now at 100, lengths 50 and 30 created at 90 and 97 give
	 * rates 5 and 10, so the second entry comes first.
	 */
	public static final class RateComparator implements Comparator {
		private long now;
		public RateComparator(long now) {
			this.now = now;
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			ThreadStats left = (ThreadStats) lhs;
			ThreadStats right = (ThreadStats) rhs;

			final long lhsAge = now - left.source.created;
			final long rhsAge = now - right.source.created;

			final float lhsFrequency = (float) left.sourceLength / (lhsAge == 0 ? 1 : lhsAge);
			final float rhsFrequency = (float) right.sourceLength / (rhsAge == 0 ? 1 : rhsAge);

			return Float.compare(rhsFrequency, lhsFrequency);
		}


	}

	// bitCount の大きいものを上に
	static final class PositiveCountComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			// 逆順
			ThreadStats left = (ThreadStats) lhs;
			ThreadStats right = (ThreadStats) rhs;
			// Negative bitCount values count as zero, so -1 sorts together with 0 below any
			// positive count; r - l puts larger counts first.
			byte l = 0;
			if (left.bitCount > 0) {
				l = left.bitCount;
			}
			byte r = 0;
			if (right.bitCount > 0) {
				r = right.bitCount;
			}
			return r - l;
		}
	}

	static final class CreatedComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			// 逆順
			ThreadStats left = (ThreadStats) lhs;
			ThreadStats right = (ThreadStats) rhs;
			// Subtracting left from right puts larger, newer created values first.
			return (int) (right.source.created - left.source.created);
		}
	}

	static final class OrderComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			ThreadStats left = (ThreadStats) lhs;
			ThreadStats right = (ThreadStats) rhs;
			// Ascending by order: orders 3 and 7 give -4, so 3 sorts first.
			return left.source.order - right.source.order;
		}
	}

	static final class SortKeyComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			// 逆順
			ThreadStats left = (ThreadStats) lhs;
			ThreadStats right = (ThreadStats) rhs;
			// Sorts by byteCount from largest down, and breaks ties by bitCount from largest down.
			int byteCount = right.byteCount - left.byteCount;
			if (byteCount == 0) {
				//noinspection UnnecessaryLocalVariable
				int bitCount = right.bitCount - left.bitCount;
				return bitCount;
			}
			return byteCount;
		}
	}

}
