/*
 * A WebView that keeps horizontal drags for itself instead of its parent, follows a Scroller
 * animation, and can scroll down on a timer through its inner AutoScroller. Each timer tick moves
 * the page and posts the next tick until the bottom is reached. At the bottom, stopAutoScroll
 * turns off the drawing caches that the static helpers switch on, then tells the listener.
 */
package o;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

public class AutoScrollView extends android.webkit.WebView {

    public Scroller scroller = new Scroller(getContext());
    public ShortcutListView.OnAutoScrollListener autoScrollListener;

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only moves are checked. Comparing scroll X before and after the WebView handles the
            // event shows whether this drag moved content sideways.
            int lastScrollX = getScrollX();
            boolean result = super.onTouchEvent(event);
            if (lastScrollX != getScrollX()) {
                // Do not intercept touch event
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return result;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // While the Scroller is still animating, jump to its current point and invalidate so
        // another computeScroll call follows. Once it finishes, nothing moves here.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public void setOnAutoScrollListener(ShortcutListView.OnAutoScrollListener listener) {
        autoScrollListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, stopAutoScroll no longer notifies anyone.
        autoScrollListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll change, whatever caused it, also asks ancestors not to intercept the
        // current touch stream.
        requestDisallowInterceptTouchEvent(true);
    }

    public AutoScroller autoScroller = new AutoScroller();

    public static void enableChildCache(AutoScrollView scrollView) {
        scrollView.setChildrenDrawnWithCacheEnabled(true);
    }

    public static void enableDrawingCache(AutoScrollView scrollView) {
        scrollView.setChildrenDrawingCacheEnabled(true);
    }

    public final class AutoScroller implements Runnable {
        public boolean scrolling, active;
        public int speed = 60;
        public int interval;
        public int scrollStep;
        public long lastTickTime;

        AutoScroller() {}

        public final void stopAutoScroll() {
            // Only the first call after the scroller became active does the cleanup and notifies
            // the listener; later calls return at once.
            if (!active) return;
            active = false;
            scrolling = false;

            // Cancel drawing cache
            setChildrenDrawingCacheEnabled(false);
            setChildrenDrawnWithCacheEnabled(false);

            // Removing the pending tick keeps run from posting itself again after stopping.
            removeCallbacks(this);

            ShortcutListView.OnAutoScrollListener autoScrollListener = AutoScrollView.this.autoScrollListener;
            if (autoScrollListener != null) {
                autoScrollListener.onAutoScrollChanged(false);
            }
        }

        @Override
        public final void run() {
            int interval = this.interval;

            long time = SystemClock.elapsedRealtime();
            // Whole intervals elapsed since the last tick set the step count, with a minimum of
            // one. Example: interval 50 with 120 ms elapsed and scrollStep 4 gives 2 * 4 = 8
            // pixels. The interval must be above zero before this is posted, because it is a
            // divisor.
            int dy = (int) ((time - lastTickTime) / interval);
            if (dy <= 0) {
                dy = 1;
            }
            dy *= scrollStep;

            boolean continueScroll = true;
            // Scaled content height minus view height is the last valid scrollY. Example: height
            // 1000 at scale 1.5 in an 800-pixel view stops at 700, which also ends the timer.
            int maxScrollY = (int) (getContentHeight() * getScale());
            int scrollY = getScrollY() + dy;
            if (scrollY > maxScrollY - getHeight()) {
                scrollY = maxScrollY - getHeight();
                continueScroll = false;
            }
            scrollTo(getScrollX(), scrollY);

            if (continueScroll) {
                lastTickTime = time;
                postDelayed(this, interval);
            } else {
                autoScroller.stopAutoScroll();
            }
        }
    }
}
