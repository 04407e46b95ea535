package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * ImageListFragment's image grid (layout thread_image_grid). It remembers its column count, and
 * takes the list scroll settings (speed in seconds, kept in milliseconds as ShortcutListView
 * does) so paged scrolls can use them.
 */
public class FastScrollGridView extends GridView {
    /** space kept above and below when paging, in pixels */
    public int scrollPadding;
    /** the count last given to setNumColumns */
    public int columnCount;
    /** duration of a page scroll, in milliseconds */
    int scrollSpeed;

    public FastScrollGridView(Context context) {
        super(context);
    }

    public FastScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columnCount = numColumns;
    }

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = (int) (scrollSpeed * 1000);
    }
}
