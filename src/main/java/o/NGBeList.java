package o;

import java.io.File;

import jp.lorvavan.a2chMate.ng.NGWord;

/**
 * The NG list of Be ids ("_be.json").
 */
public final class NGBeList extends NGWord {
    public NGBeList(File file) {
        super("NGBe", file);
    }

    /** The BE list's cache is an NgFilterSet: the listed BE ids, and those marked transparent. */
    @Override
    protected NgMatcher createCache() {
        NgFilterSet set = new NgFilterSet();
        set.blockFilter = NgFilterSet.NONE;
        set.includeFilter = NgFilterSet.NONE;
        set.excludeFilter = NgFilterSet.NONE;
        set.allowFilter = NgFilterSet.NONE;
        return set;
    }

    /**
     * blockFilter gets the BE id of every item for the board (items with flag 4 are off),
     * includeFilter those marked transparent (flag 8). Text that is not a number is left out.
     */
    @Override
    protected void rebuildCache(NgMatcher cache, String boardKey, long timestamp) {
        java.util.HashSet<Integer> ids = new java.util.HashSet<>();
        java.util.HashSet<Integer> transparent = new java.util.HashSet<>();
        for (Item item : items) {
            if ((item.boardId == null || item.boardId.equals(boardKey)) && (item.flags & 4) == 0) {
                try {
                    int id = Integer.parseInt(item.text.trim());
                    ids.add(id);
                    if ((item.flags & 8) != 0) {
                        transparent.add(id);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        NgFilterSet set = (NgFilterSet) cache;
        set.blockFilter = NgFilterSet.createFilter(ids);
        set.includeFilter = NgFilterSet.createFilter(transparent);
        set.timestamp = timestamp;
    }
}
