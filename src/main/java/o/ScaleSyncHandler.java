package o;

/**
 * Sync callbacks for rated items. addedFromServer records server changes applied to the local
 * store, and localChanged records local changes that still need sending.
 */
public final class ScaleSyncHandler extends ListSynchronizer {

	public boolean addedFromServer;
	public boolean localChanged;
	private LogBuffer logger;

	@Override
	public final void onAdd(Object aObject) {
		SyncItem item = ((SyncItem) aObject);
		logger.append2(new StringBuilder("\u30b5\u30fc\u30d0\u5074\u3067\u8ffd\u52a0 ").append(item).toString());
		DatabaseProvider.getStore().insert(item.getPayload());
		DatabaseProvider.getStore().setRating(item.bid, item.rating);

		addedFromServer = true;
	}

	@Override
	public final void onDelete(Object aObject) {
		SyncItem finderBookmark = (SyncItem) aObject;
		logger.append2(new StringBuilder("\u30b5\u30fc\u30d0\u5074\u3067\u524a\u9664").append(finderBookmark).toString());
		// A server-side delete clears the rating to 0 instead of removing the stored item.
		DatabaseProvider.getStore().setRating(finderBookmark.bid, (byte) 0);

		addedFromServer = true;
	}

	@Override
	public final String getKey(Object aObject) {
		SyncItem item = ((SyncItem) aObject);
		// Items are matched between the two sides by bid.
		return item.bid.toString();
	}

	@Override
	public final void onLocalEdit(Object aObject) {
		SyncItem layout = ((SyncItem) aObject);
		localChanged = true;
	}

	@Override
	public final void resolveConflict(Object aObject, Object aObject2, Object aObject3) {
		SyncItem info1 = (SyncItem) aObject;
		SyncItem info2 = (SyncItem) aObject2;
		SyncItem info3 = (SyncItem) aObject3;
		SyncStats local = info1.getStats();
		SyncStats remote = info2.getStats();

		// The larger sTotal wins, so the count never goes backwards. Only a larger server value is
		// written locally.
		if (remote.sTotal != local.sTotal) {
			if (remote.sTotal > local.sTotal) {
				logger.append2(new StringBuilder("\u30b5\u30fc\u30d0\u3067\u66f4\u65b0(stc) ").append(info2).toString());
				local.sTotal = remote.sTotal;
				DatabaseProvider.getStore().setStats(info1.bid, local);
				addedFromServer = true;
			} else {
				logger.append2(new StringBuilder("\u30ed\u30fc\u30ab\u30eb\u3067\u66f4\u65b0(stc) ").append(info1).toString());
				localChanged = true;
			}
		}
		if (info1.rating != info2.rating) {
			// The newer update time wins the rating, and a tie goes to the server.
			if (info1.updated > info2.updated) {
				logger.append2(new StringBuilder("\u30ed\u30fc\u30ab\u30eb\u3067\u66f4\u65b0(rating) ").append(info1).toString());
				localChanged = true;
			} else {
				logger.append2(new StringBuilder("\u30b5\u30fc\u30d0\u3067\u66f4\u65b0(rating) ").append(info2).toString());
				info1.rating = info2.rating;
				DatabaseProvider.getStore().setRating(info1.bid, info1.rating);

				addedFromServer = true;
			}
		}
	}

	@Override
	public final void onLocalChange(Object aObject) {
		SyncItem info = (SyncItem) aObject;
		localChanged = true;
	}

	public ScaleSyncHandler(LogBuffer aLogBuffer) {
		this.logger = aLogBuffer;
	}
}
