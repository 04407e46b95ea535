package o;

import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.ng.NGWord;

/**
 * The anchor NG items (flag 0x40): each holds a res number, and a post that anchors to one of
 * them hits. NGWord collects the entries here and freezes them into Rules for its cache.
 */
public final class LineRules {
    public static final Rules EMPTY = new Rules(new ArrayList<Entry>(), Integer.MAX_VALUE, false);

    /** The smallest res number among the entries. */
    public int minValue = Integer.MAX_VALUE;
    /** True when any entry is transparent (flag 1). */
    public boolean flagged;
    public ArrayList<Entry> entries;

    public static final class Entry {
        public final int number;
        public final NGWord.Item item;

        public Entry(int number, NGWord.Item item) {
            this.number = number;
            this.item = item;
        }
    }

    public static final class Rules {
        public final List<Entry> entries;
        public final int minValue;
        public final boolean flagged;

        public Rules(List<Entry> entries, int minValue, boolean flagged) {
            this.entries = entries;
            this.minValue = minValue;
            this.flagged = flagged;
        }

        public boolean isEmpty() {
            return entries.isEmpty();
        }

        /** The item of the entry for the number, null when there is none. */
        public NGWord.Item getItem(int number) {
            if (number < minValue) {
                return null;
            }
            for (Entry entry : entries) {
                if (entry.number == number) {
                    return entry.item;
                }
            }
            return null;
        }
    }
}
