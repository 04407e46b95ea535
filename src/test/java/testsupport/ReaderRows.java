package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import o.AdSortHelper;
import o.ShortcutListView;
import o.ThumbnailGrid;

/** The reader's list (o.ShortcutListView) on a phone-sized screen, and its post rows (o.ThumbnailGrid). */
public final class ReaderRows {
    private ReaderRows() {
    }

    /** Lays the list out (1080 x 1920) with post number first on screen, and returns its row. */
    public static ThumbnailGrid row(ResListFragment fragment, int number) {
        layout(fragment.listView);
        fragment.scrollToRes(number);
        layout(fragment.listView);
        ShortcutListView list = fragment.listView;
        return (ThumbnailGrid) list.getChildAt(AdSortHelper.indexOfNode(fragment.adapter.items, number) - list.getFirstVisiblePosition());
    }

    public static void layout(ShortcutListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Long-presses the row of post number, as the list takes a long press (the post menu). */
    public static void longPress(ResListFragment fragment, int number) {
        ThumbnailGrid row = row(fragment, number);
        int position = fragment.listView.getPositionForView(row);
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, row, position, fragment.adapter.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item with this id in a menu dialog's list (the post menu and its own menus). */
    public static void choose(Dialog dialog, int itemId) {
        ListView list = dialog.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, itemId);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    /** The number of the first post on screen. */
    public static int firstNumber(ResListFragment fragment) {
        int position = fragment.listView.getFirstVisiblePosition();
        while (!fragment.adapter.isResRow(position)) {
            position++;
        }
        return fragment.adapter.items.get(position).node.statusCode;
    }

    /** Taps a row's header or body text where text starts: its link takes the touch. */
    public static void tap(TextView view, String text) {
        int offset = view.getText().toString().indexOf(text) + 1;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
