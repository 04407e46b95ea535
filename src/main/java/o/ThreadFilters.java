/*
 * Predicates that decide which ThreadStats stay in a thread list. They test the stats counts,
 * match the title against a name matcher or against history, compare the creation value with a
 * cutoff, or check a label found in the title. RecentFilter is also a comparator that moves recent
 * entries to the front.
 */
package o;

import java.util.Comparator;

import jp.lorvavan.a2chMate.data.BBSThread;

public final class ThreadFilters {
	public static final ItemPredicate<ThreadStats> positiveCountFilter = new ItemPredicate<ThreadStats>() {
		@Override
		public boolean test(ThreadStats threadStats) {
			return threadStats.bitCount > 0;
		}
	};

	public static final ItemPredicate<ThreadStats> hasNewFilter = new ItemPredicate<ThreadStats>() {
		@Override
		public boolean test(ThreadStats threadStats) {
			// A bitCount of -1 rejects the entry; any other entry passes when sourceLength exceeds
			// byteCount, as with 120 against 100.
			return threadStats.bitCount != -1 && threadStats.sourceLength - threadStats.byteCount > 0;
		}
	};


	public static final class ExcludeFilter implements ItemPredicate<ThreadStats> {
		private NgMatcher excludeList;
		public ExcludeFilter(NgMatcher excludeList) {
			this.excludeList = excludeList;
		}
		@Override
		public boolean test (ThreadStats threadStats) {
			return !excludeList.matchesName(threadStats.source.title);
		}
	}

	public static final class HistoryFilter implements ItemPredicate<ThreadStats> {
		private NgFilterSet history;
		public HistoryFilter(NgFilterSet history) {
			this.history = history;
		}

		@Override
		public boolean test (ThreadStats threadStats) {
			// Entries whose created value BBSThread treats as a new-thread id always pass, and so
			// do titles with no parseable count. Any other entry is rejected when its count
			// matches the history include filter.
			if (BBSThread.isNewThreadId(threadStats.source.created)) {
				return true;
			}

			int postCount;
			if (threadStats.source.title != null) {
				postCount = SubjectTxtItem.parseCount(threadStats.source.title);
			} else {
				postCount = -1;
			}

			if (postCount == -1) {
				return true;
			}
			return !history.includeFilter.matchesId(postCount);
		}
	}

	public static final class RecentFilter implements ItemPredicate<ThreadStats>, Comparator {
		private long since;
		public RecentFilter(long since) {
			this.since = since;
		}

		@Override
		public boolean test (ThreadStats threadStats) {
			return isRecent(threadStats);
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			// Comparing rhs before lhs makes entries with isRecent true sort ahead of the rest.
			return Boolean.compare(isRecent((ThreadStats) rhs), isRecent((ThreadStats) lhs));
		}

		private boolean isRecent(ThreadStats threadStats) {
			// The created value must be strictly after since and must not be a new-thread id.
			return threadStats.source.created > since && !BBSThread.isNewThreadId(threadStats.source.created);
		}
	}

	/**
	 * Keeps threads whose title label is among the board's labels; with no labels kept, all stay.
	 */
	public static final class LabelFilter implements ItemPredicate<ThreadStats> {
		private final BoardLabels labels;

		public LabelFilter(BoardLabels labels) {
			this.labels = labels;
		}

		@Override
		public boolean test(ThreadStats threadStats) {
			// A title with no label also passes, even when labels are set.
			if (labels == null || labels.labels.isEmpty()) return true;
			String label = LabelPattern.labelOf(threadStats.source.title);
			return label == null || labels.labels.contains(label);
		}
	}
}
