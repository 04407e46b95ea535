package o;

/**
 * The read state of a bookmarked thread (the bookmarks table's read_state column): the number of
 * the post the reader was at. Stored as that number in decimal.
 */
public final class MetaInfo {
    /** The state given to a thread that came in by sync, where no reading position is known. */
    public static final MetaInfo SYNC = new MetaInfo(0);

    public final int resNumber;

    public MetaInfo(int resNumber) {
        this.resNumber = resNumber;
    }

    /** Null or text that is no number gives position 0. */
    public static MetaInfo parse(String text) {
        if (text != null) {
            try {
                return new MetaInfo(Integer.parseInt(text.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return new MetaInfo(0);
    }

    public String encode() {
        return String.valueOf(resNumber);
    }

    /** How far the list is read: the last post on screen, or readPosition when none shows. */
    public static MetaInfo find(ShortcutListView list, int readPosition) {
        for (int last = list.getLastVisiblePosition(); last >= 0 && last < list.getCount(); last--) {
            AdNode row = (AdNode) list.getAdapter().getItem(last);
            if (row.node != null) {
                return new MetaInfo(row.node.statusCode);
            }
        }
        return new MetaInfo(readPosition);
    }

    /** Brings the post read last (or, never read, post readCount) to the top of the list. */
    public void restore(ShortcutListView list, int readCount) {
        int index = AdSortHelper.indexOfNode(((PostListAdapter) list.getAdapter()).items, resNumber > 0 ? resNumber : readCount);
        if (index >= 0) {
            list.setSelectionFromTop(index, 0);
        }
    }
}
