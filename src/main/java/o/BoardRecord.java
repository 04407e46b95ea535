package o;

/**
 * One board of the board list as the "boards" table keeps it: its place in the menu it came from,
 * its server, its key (BBSUrlInfo.BoardID's string form), its title, the menu categories it is
 * listed under, the user's rating, the URL it moved to and when the row was last written.
 */
public final class BoardRecord implements java.io.Serializable {
    public int order;
    public String server;
    public final String bid;
    public String title;
    public String[] categories;
    public byte rating;
    public String moved;
    public long updated;

    public BoardRecord(int order, String server, String bid, String title, String[] categories, byte rating,
                       String moved, long updated) {
        this.order = order;
        this.server = server;
        this.bid = bid;
        this.title = title;
        this.categories = categories != null ? categories : new String[0];
        this.rating = rating;
        this.moved = moved;
        this.updated = updated;
    }

    /** Boards in their menu order. */
    public static final java.util.Comparator<BoardRecord> COMPARATOR = (a, b) -> Integer.compare(a.order, b.order);

    /** The board's read counters as the S2M sync carries them (SyncSnapshot's "stc"/"ltc"). */
    public StatsRecord mBordExtra;

    /**
     * A rated board as SyncSnapshot.toJson writes it: title, bid, rating, stc and ltc. Its server,
     * place and categories are the local board list's business and stay empty.
     */
    public BoardRecord(JsonParser.JsonObject item) throws JsonParser.MissingFieldException {
        this(0, null, requireString(item, "bid"), item.getString("title", null), null,
                (byte) item.getInt("rating", 0), null, 0);
        mBordExtra = new StatsRecord();
        mBordExtra.sTotal = item.getLong("stc", 0);
        mBordExtra.lTotal = item.getLong("ltc", 0);
    }

    private static String requireString(JsonParser.JsonObject item, String key) throws JsonParser.MissingFieldException {
        String value = item.getString(key, null);
        if (value == null) {
            throw new JsonParser.MissingFieldException(key);
        }
        return value;
    }

    /** The board's read counters: the synced ones, else those the board list keeps. */
    public StatsRecord getStats() {
        if (mBordExtra == null) {
            mBordExtra = DatabaseProvider.getStore().loadCounter(bid);
        }
        return mBordExtra;
    }

    /** The board as a URL to add to the board list (a board rated on the sync server). */
    public jp.lorvavan.a2chMate.client.BBSUrlInfo getPayload() {
        return new jp.lorvavan.a2chMate.client.BBSUrlInfo(server, new jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID(bid), null);
    }
}
