/*
 * A closed hierarchy of list rows, each exposing display text, a cached flag and an integer row
 * type. The codes are 0 for text, 1 for threads, 2 for boards, 3 for labeled entries, 4 for
 * messages and keys, and 5 for payloads. The comparators put thread rows (or board rows) ahead of
 * all other rows and order them among themselves. EntryList scans its rows with a TextExtractor
 * and inserts a header row wherever the extracted text changes. It also looks up threads by id or
 * by URL.
 */
package o;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public abstract class ListEntry {

	public abstract String getText();
	public abstract boolean isCached();
	public abstract int getType();

	public boolean isMarked() {
		return false;
	}

	/**
	 * When set, ThreadEntry.toUrlInfo parses this intent's data string in preference to the board
	 * fields.
	 */
	public Intent intent;

	/**
	 * The private constructor means only the nested classes can extend ListEntry.
	 */
	private ListEntry() {

	}

	public static final class TextEntry extends ListEntry {

		private String text;

		public TextEntry(String text) {
			this.text = text;
		}

		@Override
		public final String getText() {
			return text;
		}

		@Override
		public final boolean isCached() {
			return false;
		}

		@Override
		public final int getType() {
			return 0;
		}
	}

	public static final class MessageEntry extends ListEntry {

		private String message;

		public MessageEntry(String message) {
			this.message = message;
		}

		@Override
		public final String getText() {
			return message;
		}

		@Override
		public final boolean isCached() {
			return true;
		}

		@Override
		public final int getType() {
			return 4;
		}
	}

	public static final class KeyEntry extends ListEntry {

		private String key;
		public final int priority;

		public KeyEntry(String key, int priority) {
			this.key = key;
			this.priority = priority;
		}

		@Override
		public final String getText() {
			return key;
		}

		@Override
		public final boolean isCached() {
			return true;
		}

		@Override
		public final int getType() {
			return 4;
		}
	}

	public enum Source {
		FF2CH,
		LOCAL,
		ARCHIVE
	}

	public static final class LabeledEntry extends ListEntry {

		private String name;
		public final Source source;
		public final String label;

		public LabeledEntry(String name, Source source, String label) {
			this.name = name;
			this.source = source;
			this.label = label;
		}

		@Override
		public final String getText() {
			return name;
		}

		@Override
		public final boolean isCached() {
			return false;
		}

		@Override
		public final int getType() {
			return 3;
		}
	}

	public abstract static class TitledEntry extends ListEntry {
		public String title;
		public byte kind;

		public TitledEntry(String title, byte kind) {
			this.title = title;
			this.kind = kind;
		}

		@Override
		public final String getText() {
			return title;
		}
	}

	public static final class BoardEntry extends TitledEntry {

		private boolean cached;
		public final BBSUrlInfo.BoardID board;

		public BoardEntry(String name, BBSUrlInfo.BoardID board, byte kind, boolean cached) {
			super(name, kind);
			this.cached = cached;
			this.board = board;
		}

		@Override
		public final boolean isCached() {
			return cached;
		}

		@Override
		public final int getType() {
			return 2;
		}
	}

	public static final class ThreadEntry extends TitledEntry {

		/**
		 * Mapper used to build ThreadEntry objects from database cursor rows.
		 */
		public static final CursorMapper<ThreadEntry> CREATOR = new BoardCursorMapper();

		public BBSUrlInfo.BoardID boardId;
		public long threadId;
		public final long serial;
		public int resCount;
		public int newCount;
		public int readCount;
		public int rank;
        public long lastModified;
		private long extra;
		public int flags;
		public PostDraft payload;

		public ThreadEntry(long threadId, String title, BBSUrlInfo.BoardID boardId,
			long serial, int resCount, int newCount, int readCount, long lastModified, int rank, byte kind,
			int flags, long extra) {

			super(title, kind);
			this.threadId = threadId;
			this.boardId = boardId;
			this.serial = serial;
			this.resCount = resCount;
			this.newCount = newCount;
			this.readCount = readCount;
			this.lastModified = lastModified;
			this.rank = rank;
			this.flags = flags;
			this.extra = extra;
		}

		/**
		 * Refreshes the mutable fields in place. threadId, serial, newCount and extra are left as
		 * they were.
		 */
		public final void update(String title, BBSUrlInfo.BoardID boardId, int resCount,
			int readCount, long lastModified, int rank, byte kind, int flags) {

			this.title = title;
			this.boardId = boardId;
			this.resCount = resCount;
			this.readCount = readCount;
			this.rank = rank;
			this.kind = kind;
			this.lastModified = lastModified;
			this.flags = flags;
		}

		/**
		 * Resolution order: the intent's URL first, then the board id's own server. Failing those,
		 * the server recorded in the store's board table is used. If nothing is found, the URL
		 * info is built with a null server.
		 */
		public final BBSUrlInfo toUrlInfo() {
			BBSUrlInfo urlInfo;
			if (intent != null) {
				String url = intent.getDataString();
				urlInfo = BBSUrlInfo.parse(url);
			} else {
				if (boardId.server != null) {
					urlInfo = new BBSUrlInfo(boardId.server, boardId.boardName, serial);
				} else {
					RemoteSource sources = DatabaseProvider.getStore().getRemoteSource();
					// The table is keyed by the board id's string form.
					BoardRecord scale = sources.scales.get(boardId.toString());
					if (scale != null) {
						urlInfo = new BBSUrlInfo(scale.server, boardId.boardName, serial);
					} else {
						urlInfo = new BBSUrlInfo(null, boardId.boardName, serial);
					}
				}
			}
			return urlInfo;
		}

		@Override
		public final boolean isMarked() {
			// Only threads with a positive id count as marked.
			return threadId > 0;
		}

		@Override
		public final boolean isCached() {
			return false;
		}

		@Override
		public final int getType() {
			return 1;
		}
	}

	public static final class PayloadEntry extends ListEntry {

		public final int code;

		/**
		 * The final payload field declared just below is assigned here.
		 */
		public PayloadEntry(PostDraft payload, int code) {
			this.payload = payload;
			this.code = code;
		}

		public final PostDraft payload;

		@Override
		public final String getText() {
			return null;
		}

		@Override
		public final boolean isMarked() {
			return true;
		}

		@Override
		public final boolean isCached() {
			return false;
		}

		@Override
		public final int getType() {
			return 5;
		}
	}

	public static final class Comparators {
		/**
		 * Thread rows sort by descending serial. In the else branch, a thread sorts before any
		 * other row, and two non-thread rows compare equal.
		 */
		public static final Comparator<ListEntry> byOffset = new Comparator<ListEntry>() {
			@Override
			public int compare(ListEntry lhs, ListEntry rhs) {
				if (lhs instanceof ThreadEntry && rhs instanceof ThreadEntry) {
					ThreadEntry e1 = (ThreadEntry) lhs;
					ThreadEntry e2 = (ThreadEntry) rhs;
					return (int) (e2.serial - e1.serial);
				} else {
					return lhs instanceof ThreadEntry ? -1 : (rhs instanceof ThreadEntry ? 1 : 0);
				}
			}
		};
		/**
		 * Thread rows sort by higher kind first, then by title ascending.
		 */
		public static final Comparator<ListEntry> byCount = new Comparator<ListEntry>() {
			@Override
			public int compare(ListEntry lhs, ListEntry rhs) {
				if (lhs instanceof ThreadEntry && rhs instanceof ThreadEntry) {
					ThreadEntry e1 = (ThreadEntry) lhs;
					ThreadEntry e2 = (ThreadEntry) rhs;
					int ret = e2.kind - e1.kind;
					if (ret == 0) {
						ret = e1.title.compareTo(e2.title);
					}
					return ret;
				} else {
					return lhs instanceof ThreadEntry ? -1 : (rhs instanceof ThreadEntry ? 1 : 0);
				}
			}
		};
		public static final Comparator<ListEntry> byLevel = new Comparator<ListEntry>() {
			@Override
			public int compare(ListEntry lhs, ListEntry rhs) {
				if (lhs instanceof ThreadEntry && rhs instanceof ThreadEntry) {
					ThreadEntry e1 = (ThreadEntry) lhs;
					ThreadEntry e2 = (ThreadEntry) rhs;
					// Thread rows with more responses come first.
					return e2.resCount - e1.resCount;
				} else {
					return lhs instanceof ThreadEntry ? -1 : (rhs instanceof ThreadEntry ? 1 : 0);
				}
			}
		};

		/**
		 * Board rows sort by higher kind first, then by title. Board rows come before all other
		 * rows.
		 */
		public static final Comparator<ListEntry> boardsByKind = new Comparator<ListEntry>() {
			@Override
			public int compare(ListEntry lhs, ListEntry rhs) {
				if (lhs instanceof BoardEntry && rhs instanceof BoardEntry) {
					BoardEntry e1 = (BoardEntry) lhs;
					BoardEntry e2 = (BoardEntry) rhs;
					int ret = e2.kind - e1.kind;
					if (ret == 0) {
						ret = e1.title.compareTo(e2.title);
					}
					return ret;
				} else {
					return lhs instanceof BoardEntry ? -1 : (rhs instanceof BoardEntry ? 1 : 0);
				}
			}
		};

		public static final Comparator<ListEntry> byDate = new Comparator<ListEntry>() {
			@Override
			public int compare(ListEntry lhs, ListEntry rhs) {
				if (lhs instanceof ThreadEntry && rhs instanceof ThreadEntry) {
					ThreadEntry e1 = (ThreadEntry) lhs;
					ThreadEntry e2 = (ThreadEntry) rhs;
					// Explicit comparisons put the newest lastModified first without subtracting
					// longs.
					if (e2.lastModified == e1.lastModified) {
						return 0;
					} else {
						return e2.lastModified > e1.lastModified ? 1 : -1;
					}
				} else {
					return lhs instanceof ThreadEntry ? -1 : (rhs instanceof ThreadEntry ? 1 : 0);
				}
			}
		};

		// comparators by rank and by payload, created but not kept
		static {
			new Comparator<ListEntry>() {
				@Override
				public int compare(ListEntry lhs, ListEntry rhs) {
					if (lhs instanceof ThreadEntry && rhs instanceof ThreadEntry) {
						ThreadEntry e1 = (ThreadEntry) lhs;
						ThreadEntry e2 = (ThreadEntry) rhs;
						return e2.rank - e1.rank;
					} else {
						return lhs instanceof ThreadEntry ? -1 : (rhs instanceof ThreadEntry ? 1 : 0);
					}
				}
			};
			new Comparator<ListEntry>() {
				@Override
				public int compare(ListEntry lhs, ListEntry rhs) {
					if (lhs instanceof ThreadEntry && rhs instanceof ThreadEntry) {
						return 0;
					} else {
						return lhs instanceof ThreadEntry ? -1 : (rhs instanceof ThreadEntry ? 1 : 0);
					}
				}
			};
		}
	}

	public static final class EntryList extends ArrayList<ListEntry> {
		private static final long serialVersionUID = -2163100638999826090L;

		public EntryList(int capacity) {
			super(capacity);
		}

		public EntryList(List<? extends ListEntry> list) {
			super(list);
		}

		/**
		 * Example: rows A and B with text "x" and C with text "y" become H(x), A, B, H(y), C.
		 * After each insertion, i and count are advanced so the loop moves past the inserted
		 * header and still reaches the row that was shifted. Rows with null text leave prevText
		 * unchanged. prevText is also updated when wrapText returns null.
		 */
		public final void transformAll(TextExtractor transformer) {
			int count = size();
			CharSequence prevText = null;
			// The timestamp is stored before any extraction so every extractText call in this pass
			// sees the same value.
			transformer.timestamp = System.currentTimeMillis();
			for (int i = 0; i < count; i++) {
				ListEntry next = get(i);
				CharSequence text = transformer.extractText(next);
				if (text != null) {
					if (prevText == null || !prevText.equals(text)) {
						ListEntry added = transformer.wrapText(text, next);
						if (added != null) {
							add(i, added);
							i++;
							count++;
						}
						prevText = text;
					}
				}
			}
		}

		/**
		 * Returns the first thread row with a matching id, or null.
		 */
		public final ThreadEntry findById(long threadId) {
			for (ListEntry entry : this) {
				if (entry instanceof ThreadEntry) {
					ThreadEntry thread = (ThreadEntry) entry;
					if (thread.threadId == threadId) {
						return thread;
					}
				}
			}
			return null;
		}
		/**
		 * Matches the URL's response number against each thread's serial and the board ids for
		 * equality. If the URL yields no board id, null is returned without scanning.
		 */
		public final ThreadEntry findByUrl(BBSUrlInfo info) {
			BBSUrlInfo.BoardID boardId = info.getBoardId();
			if (boardId != null) {
				for (ListEntry entry : this) {
					if (entry instanceof ThreadEntry) {
						ThreadEntry thread = (ThreadEntry) entry;
						if (info.resNumber.longValue() == thread.serial && boardId.equals(thread.boardId)) {
							return thread;
						}
					}
				}
			}
			return null;
		}
	}

	public static abstract class TextExtractor {
		long timestamp;
		public abstract CharSequence extractText(ListEntry entry);
		/**
		 * By default the header is a MessageEntry carrying the extracted text.
		 */
		public ListEntry wrapText(CharSequence text, ListEntry owner) {
			MessageEntry message = new MessageEntry(text.toString());
			return message;
		}
	}
}
