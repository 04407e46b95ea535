package o;

import android.view.View;

import java.util.ArrayList;

/**
 * A list that the search bars (SearchNav, SearchBarView) step through: it marks the positions of
 * the search hits and brings one hit into view; the rest is the list's own view geometry.
 */
public interface SearchableListView {
    /** The list positions of the hits to mark; null clears the marks. */
    void setSearchPositions(ArrayList<Integer> positions);

    /** Brings the hit at this list position into view and marks it as the current one. */
    void setSelectionHighlight(int position);

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    int getChildCount();

    View getChildAt(int index);

    int getHeight();
}
