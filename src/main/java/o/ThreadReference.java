/*
 * Holds a board id, an optional thread id and a "board/number" reference string. resolve turns
 * that reference into a thread URL on the given board, returning null whenever the reference does
 * not apply.
 */
package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * スレッド参照を表すクラス。
 */
public final class ThreadReference {

	public final boolean pending;

	public final String boardId;

	public final Integer threadId;

	/** "板名/スレ番号" 形式の参照文字列。 */
	private String threadRef;

	private long updatedAt;

	public ThreadReference(String boardId) {
		this(boardId, null, null);
	}

	public ThreadReference(String boardId, Integer threadId, String threadRef) {
		// The defaults are -1 for updatedAt and false for pending.
		this(boardId, threadId, threadRef, -1, false);
	}

	ThreadReference(String boardId, Integer threadId, String threadRef,
			long updatedAt, boolean pending) {
		this.boardId = boardId;
		this.threadId = threadId;
		this.threadRef = threadRef;
		this.pending = pending;
		this.updatedAt = updatedAt;
	}

	/**
	 * Board参照と現在の状態からBBSUrlInfoに解決する。データ不足、型不一致の場合 null。
	 *
	 * @return 解決したBBSUrlInfo。解決できない場合は null。
	 */
	public BBSUrlInfo resolve(BBSUrlInfo board) {
		if (threadRef != null) {
			// Only boards whose type is 1 are resolved; any other type yields null.
			if (board.type == 1) {
				// For example, "news/12345" gives board name "news" and id "12345". A value with
				// extra slashes or non-digits does not match.
				Matcher m = Pattern.compile("^([^/]+)/(\\d+)$").matcher(
						threadRef);

				if (m.find()) {
					String sBoardName = m.group(1);
					String sId = m.group(2);

					if (sBoardName != null && sId != null) {
						try {
							long l = Long.parseLong(sId, 10);
							// A reference to a different board name returns null.
							if (sBoardName.equals(board.boardName)) {
								return BBSUrlInfo.copy(board
										.getThreadUrl(l));
							}
						} catch (NumberFormatException e) {
							// A digit string too long for a long is reported, and the method then
							// falls through to null.
							CrashReporter.reportException(e);
						}
					}
				}
			}
		}
		return null;
	}
}
