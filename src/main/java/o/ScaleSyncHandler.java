/*
 * Receives the per-item callbacks of a ListSynchronizer pass over BoardRecord lists and applies
 * changes from the second side to the local store through DatabaseProvider. Items are matched by
 * the string form of bid. Each change is logged through the LogBuffer. Every callback raises one
 * of two flags: addedFromServer after a write to the local store, and localChanged for the other
 * outcomes. The flags are only ever set here, never cleared, so they accumulate over a pass.
 */
package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class ScaleSyncHandler extends ListSynchronizer {

	public boolean addedFromServer;
	public boolean localChanged;
	private LogBuffer logger;

	@Override
	public final void onAdded(Object aObject) {
		BoardRecord item = ((BoardRecord) aObject);
		logger.append2(new StringBuilder("\u30b5\u30fc\u30d0\u5074\u3067\u8ffd\u52a0 ").append(item).toString());
		DatabaseProvider.getStore().addBoard(item.getPayload(), null);
		DatabaseProvider.getStore().setRating(new BBSUrlInfo.BoardID(item.bid), item.rating);

		addedFromServer = true;
	}

	@Override
	public final void onRemoved(Object aObject) {
		BoardRecord finderBookmark = (BoardRecord) aObject;
		logger.append2(new StringBuilder("\u30b5\u30fc\u30d0\u5074\u3067\u524a\u9664").append(finderBookmark).toString());
		// A removal does not delete the board locally; it clears the board's rating to 0.
		DatabaseProvider.getStore().setRating(new BBSUrlInfo.BoardID(finderBookmark.bid), (byte) 0);

		addedFromServer = true;
	}

	@Override
	public final String keyOf(Object aObject) {
		BoardRecord item = ((BoardRecord) aObject);
		return item.bid.toString();
	}

	@Override
	public final void onDeleted(Object aObject) {
		BoardRecord layout = ((BoardRecord) aObject);
		localChanged = true;
	}

	@Override
	public final void onUpdated(Object aObject, Object aObject2, Object aObject3) {
		BoardRecord info1 = (BoardRecord) aObject;
		BoardRecord info2 = (BoardRecord) aObject2;
		BoardRecord info3 = (BoardRecord) aObject3;
		StatsRecord local = info1.getStats();
		StatsRecord remote = info2.getStats();

		// For a counter conflict the larger sTotal wins. For example, 5 on the first record and 7
		// on the second copies 7 into the first record's stats and saves them, while 7 against 5
		// only sets localChanged.
		if (remote.sTotal != local.sTotal) {
			if (remote.sTotal > local.sTotal) {
				logger.append2(new StringBuilder("\u30b5\u30fc\u30d0\u3067\u66f4\u65b0(stc) ").append(info2).toString());
				local.sTotal = remote.sTotal;
				DatabaseProvider.getStore().saveCounter(new BBSUrlInfo.BoardID(info1.bid), local);
				addedFromServer = true;
			} else {
				logger.append2(new StringBuilder("\u30ed\u30fc\u30ab\u30eb\u3067\u66f4\u65b0(stc) ").append(info1).toString());
				localChanged = true;
			}
		}
		if (info1.rating != info2.rating) {
			// For a rating conflict the record with the later updated value wins, and a tie goes
			// to the second record.
			if (info1.updated > info2.updated) {
				logger.append2(new StringBuilder("\u30ed\u30fc\u30ab\u30eb\u3067\u66f4\u65b0(rating) ").append(info1).toString());
				localChanged = true;
			} else {
				logger.append2(new StringBuilder("\u30b5\u30fc\u30d0\u3067\u66f4\u65b0(rating) ").append(info2).toString());
				info1.rating = info2.rating;
				DatabaseProvider.getStore().setRating(new BBSUrlInfo.BoardID(info1.bid), info1.rating);

				addedFromServer = true;
			}
		}
	}

	@Override
	public final void onUnchanged(Object aObject) {
		BoardRecord info = (BoardRecord) aObject;
		localChanged = true;
	}

	public ScaleSyncHandler(LogBuffer aLogBuffer) {
		this.logger = aLogBuffer;
	}
}
