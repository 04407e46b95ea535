package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list view that layouts name by this class so the theme inflater styles it. */
public class DragListView extends ListView {
    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
