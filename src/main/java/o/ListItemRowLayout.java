/*
 * A LinearLayout row with middle dividers whose cell views hand their clicks to the parent
 * ListView's listeners. Position is the ListView's first visible position plus the row's child
 * index, and the column is the cell's index within the row. Long presses send the column as a
 * negative id, which BoardMenuViewModel2 decodes.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

// 複数列の ListView 行。クリックされた子の列番号を id として親の ListView へ渡す。
public final class ListItemRowLayout extends LinearLayout {
    public final ThemeStyle settings;

    public ListItemRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = ThemeStyle.from(context);
        setDividerDrawable(new SquareImageDrawable(settings, settings.listDividerColor));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    {
        // Set in an instance initializer, which runs before the constructor body. The field
        // declarations below have no initializers, so they keep these values.
        clickListener = view -> {
            final ListItemRowLayout row = ListItemRowLayout.this;
            ViewParent p = row.getParent();
            if (p instanceof ListView) {
                ListView lv = (ListView) p;
                int firstVisiblePosition = lv.getFirstVisiblePosition();
                int childPos = lv.indexOfChild(row);
                // Example: first visible position 10 and this row as child 2 give position 12, and
                // the second cell gives id 1.
                int position = firstVisiblePosition + childPos;
                int id = row.indexOfChild(view);
                // Without an item click listener, the click is dropped.
                if (lv.getOnItemClickListener() != null) {
                    lv.getOnItemClickListener().onItemClick(lv, view, position, id);
                }
            }
        };
        longClickListener = view -> {
            final ListItemRowLayout row = ListItemRowLayout.this;
            ViewParent p = row.getParent();
            if (p instanceof ListView) {
                ListView lv = (ListView) p;
                int firstVisiblePosition = lv.getFirstVisiblePosition();
                int childPos = lv.indexOfChild(row);
                int position = firstVisiblePosition + childPos;
                int id = row.indexOfChild(view);
                AdapterView.OnItemLongClickListener listener = lv.getOnItemLongClickListener();
                if (listener != null) {
                    // 長押しでは列番号を負の値 -(列番号 + 1) で渡す
                    id = -(id + 1);
                    listener.onItemLongClick(lv, view, position, id);
                }
            }
            // Returns true even without a ListView parent or listener, so the long press is always
            // consumed.
            return true;
        };
    }

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
}
