package o;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * The thread reader list's shared view state: the search hits the fast scroller marks, the
 * matcher whose hits are highlighted, and the display flags the adapter reads when it builds
 * rows. changeListener refreshes the adapter; the list view runs it after it changes the hits.
 */
public final class SearchNotifier {
    public final Runnable changeListener;
    /** List positions of the search hits, or null when there is no search. */
    public ArrayList<Integer> searchPositions;
    /** Highlights the hits in the post bodies; null when nothing is searched. */
    public Matcher matcher;
    /** Rows use the compact layout. */
    public boolean compact;
    /** Separator rows are put between every hundred posts. */
    public boolean separators;
    /** The list shows what was kept, not a fresh load; the header row leaves room above it. */
    public boolean dirty;

    public SearchNotifier(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    public void setMatcher(Matcher matcher) {
        this.matcher = matcher;
    }
}
