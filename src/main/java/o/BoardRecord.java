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
}
