/*
 * A search bar that tracks a list of matching item positions, shows which hit is current out of
 * how many, and hands the positions to a SearchableListView. setPositions stores the hits, works
 * out currentIndex from what the list is showing, and refreshes the counter. setVisibility takes
 * the positions away from the list while the bar is hidden and gives them back when it is shown.
 * isPositionVisible and findCurrentIndex both read the list's first and last visible positions and
 * its child edges. Moving between hits is left to the Listener.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class SearchBarView extends RelativeLayout {
    private AppSettings theme;
    public SearchQuery searchQuery;
    private SearchBarBinding binding;
    public SearchableListView listView;
    public ArrayList<Integer> positions;
    public Listener listener;
    public int currentIndex;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.theme = AppSettings.get(context);
        // A clickable view consumes touches in onTouchEvent, so taps on the bar do not reach what
        // lies beneath it.
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The binding exists only after inflation finishes, and setSearchText and updateCounter
        // both need it.
        this.binding = (SearchBarBinding) ViewBindings.findBinding(this);
        this.binding.setTheme(ThemeStyle.from(getContext()));
        this.binding.refresh();
    }

    public void setOnListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * searchQuery must not be null, since its query field is read at once.
     */
    public void setSearchText(SearchQuery searchQuery) {
        this.searchQuery = searchQuery;
        this.binding.searchText.setText(this.searchQuery.query);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a change from VISIBLE to GONE animates; INVISIBLE and a repeated GONE do not.
        if ((visibility == View.GONE) && (getVisibility() == View.VISIBLE) && (MateApplication.isSomeFeatureEnabled(getContext()))) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down));
        }

        if (this.listView != null) {
            if (visibility != View.VISIBLE)
                this.listView.setSearchPositions(null);
            else
                this.listView.setSearchPositions(this.positions);
        }

        super.setVisibility(visibility);
    }

    public void setListView(SearchableListView listView) {
        this.listView = listView;
    }

    /**
     * positions must not be null, since findCurrentIndex calls size on it. currentIndex is worked
     * out before updateCounter, which displays it.
     */
    public void setPositions(ArrayList<Integer> positions) {
        this.positions = positions;
        this.currentIndex = findCurrentIndex();
        updateCounter();
        if (this.listView != null) {
            this.listView.setSearchPositions(positions);
        }
    }

    /**
     * A hit strictly between the first and last visible rows is always visible, and so is the only
     * row when just one shows. At the edges the direction matters. With fromTop, the last row
     * counts, and the first row counts only if its top is at or above the list's top. Otherwise
     * the first row counts, and the last counts only if its bottom reaches the list's height. For
     * rows 10 to 15, 12 is visible either way, and 15 is visible with fromTop.
     */
    public final boolean isPositionVisible(int position, boolean fromTop) {
        AdapterView list = listView;

        if (list != null) {
            int i = list.getFirstVisiblePosition();
            int j = listView.getLastVisiblePosition();
            if ((i == j) && (i == position)) {
                return true;
            }
            if ((i < position) && (position < j)) {
                return true;
            }

            if (listView.getChildCount() > 0) {
                if (fromTop) {
                    if ((i < position) && (position <= j)) {
                        return true;
                    }
                    View firstChild = listView.getChildAt(0);
                    if ((i == position) && (firstChild.getTop() <= 0))
                        return true;
                } else {
                    if ((i <= position) && (position < j)) {
                        return true;
                    }
                    ViewGroup group = listView;
                    View lastChild = group.getChildAt(-1 + group.getChildCount());
                    if ((j == position) && (lastChild.getBottom() >= listView.getHeight()))
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * The counter is one-based: currentIndex 0 with 5 hits reads 1/5, and a null or empty list
     * reads 0/0.
     */
    public final void updateCounter() {
        if ((this.positions != null) && (this.positions.size() > 0)) {
            this.binding.counterText.setText((1 + this.currentIndex) + "/" + this.positions.size());
            return;
        }
        this.binding.counterText.setText("0/0");
    }

    /**
     * Scans from the second hit for the first hit that lies below the first visible row, or on
     * that row with the row's top at or above the list's top, and returns the index of the hit
     * before it. With hits [3, 8, 20] and row 10 first visible, 20 is found and index 1 is
     * returned; with row 5 first, 8 is found and 0 is returned. If no hit qualifies, or listView
     * is null, the last index is returned, which is -1 when there are no hits.
     */
    public final int findCurrentIndex() {
        AdapterView listView = this.listView;

        if (listView != null) {
            int i = listView.getFirstVisiblePosition();
            int j = listView.getLastVisiblePosition();
            for (int k = 1; k < this.positions.size(); k++) {
                int m = ((Integer) this.positions.get(k));
                if ((m > i) || ((m == i) && (this.listView.getChildAt(0).getTop() <= 0)))
                    return k - 1;
            }
        }
        return -1 + this.positions.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    public static abstract interface Listener {
        public abstract void onNext();

        public abstract void onPrevious();
    }
}
