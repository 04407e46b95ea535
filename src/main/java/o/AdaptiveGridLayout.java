/*
 * Lays out the tab grid on each measure pass: it derives the grid's side margins and column count
 * from the offered width, then measures its children as usual. It reaches the grid through the
 * owning fragment's binding, so it does nothing while that binding is null or the width is zero.
 */
package o;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class AdaptiveGridLayout extends FrameLayout {
    private TabListFragment owner;

    AdaptiveGridLayout(TabListFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        TabGridBinding holder = owner.tabHolder.host;
        if (width > 0 && holder != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.grid.getLayoutParams();
            // Side margins of a ninth of the width, columns of about 160sp each
            int margin = width / 9;
            // Example: width 2000px at scaledDensity 2 gives margin 222 and (2000-444)/320 = 4.86,
            // so 4 columns; width 1080 at density 3 gives 1.75, so the two-column fallback applies
            // with margin 108.
            int numColumns = (int) ((width - (margin << 1)) / (metrics.scaledDensity * 160.0F));
            if (numColumns < 2) {
                numColumns = 2;
                margin = width / 10;
            }

            if (params.leftMargin != margin || params.rightMargin != margin || holder.grid.numColumns != numColumns) {
                params.leftMargin = margin;
                params.rightMargin = margin;
                holder.grid.setNumColumns(numColumns);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
