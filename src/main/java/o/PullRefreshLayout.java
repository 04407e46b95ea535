/*
 * Lets the user drag a contained ListView past its top or bottom edge. The layout scrolls itself
 * by 0.4 of each finger step. On release, if the offset reaches pullDistancePx, it reports the
 * pull to the listener. The detector's onScroll starts a pull only when a pullSetting bit allows
 * that direction, the list sits at that edge and the drag exceeds the touch slop. setPullState
 * switches states and stops or starts the Scroller return to zero, which computeScroll drives.
 * dispatchDraw paints an optional indicator and lets the listener draw into the exposed strip.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import jp.lorvavan.a2chMate.Prefs;

public class PullRefreshLayout extends FrameLayout {
    public interface OnPullListener {
        void onDrawOverscroll(PullRefreshLayout pullRefreshLayout, Canvas canvas, Rect rect, PullState state, PullState state1);

        boolean onPullConfirmed(PullRefreshLayout pullRefreshLayout, PullState state);
    }


    /**
     * Set by addView when a ListView child is added. With several, the last one wins, and while it
     * is null no pull starts.
     */
    ListView listView;
    private Scroller scroller;

    /**
     * Reused on every draw to pass the exposed strip to the listener without allocating.
     */
    private Rect indicatorBounds = new Rect();

    private Drawable indicator;
    private boolean showIndicator;

    public void setListener(OnPullListener listener) {
        this.listener = listener;
    }

    private OnPullListener listener;

    /**
     * DOWN and UP mean a finger-driven pull. CONFIRMED lasts until the snap-back animation ends,
     * then computeScroll resets it to NONE.
     */
    PullState pullState = PullState.NONE;
    // Bit 0x01 allows pulling down, bit 0x02 allows pulling up
    int pullSetting = 0;

    /**
     * Records the pull direction whose confirmation the listener accepted by returning true.
     */
    private PullState lastConfirmedState;

    public enum PullState {
        NONE,
        UP,
        DOWN,
        CONFIRMED,
        CANCELED
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (child instanceof ListView) {
            listView = (ListView) child;
        }
    }

    private GestureDetector gestureDetector = new GestureDetector(
        new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listView == null)
                    return false;
                // A pull is active, so keep following the finger. distanceY is previous minus
                // current y, so dragging down lowers scrollY. The clamp keeps the offset from
                // crossing zero; e.g. in DOWN at scrollY -5 with distanceY 20, y becomes -5 + 8 =
                // 3 and is clamped to 0.
                if (pullState != PullState.NONE) {
                    int y = getScrollY() + (int) (distanceY * 0.4f);
                    switch (pullState) {
                        case DOWN:
                            if (y > 0)
                                y = 0;
                            break;
                        case UP:
                            if (y < 0)
                                y = 0;
                            break;
                    }

                    scrollTo(0, y);

                    return true;
                }
                // No direction is enabled, so the gesture stays with the list.
                if (pullSetting == 0) {
                    return false;
                }
                // Total displacement since the down event, not the per-step distance, decides the
                // direction; positive means the finger moved down.
                float dy = e2.getY() - e1.getY();
                if (dy > touchSlop) {
                    if ((pullSetting & 0x01) != 0 &&
                        isAtTop(listView)) {
                        // Keeps ancestors from intercepting the rest of the gesture once the pull
                        // begins.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        setPullState(PullState.DOWN);
                        int y = getScrollY() + (int) (distanceY * 0.4f);
                        switch (pullState) {
                            case DOWN:
                                if (y > 0)
                                    y = 0;
                                break;
                            case UP:
                                if (y < 0)
                                    y = 0;
                                break;
                        }

                        scrollTo(0, y);




                        return true;

                    }
                } else if (dy < -touchSlop) {
                    if ((pullSetting & 0x02) != 0 &&
                        isAtBottom(listView)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        setPullState(PullState.UP);
                        int y = getScrollY() + (int) (distanceY * 0.4f);
                        switch (pullState) {
                            case DOWN:
                                if (y > 0)
                                    y = 0;
                                break;
                            case UP:
                                if (y < 0)
                                    y = 0;
                                break;
                        }

                        scrollTo(0, y);
                        return true;

                    }
                }

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Created lazily on first draw and offset by scrollY so it covers the visible area while
        // the content is scrolled.
        if (showIndicator) {
            if (indicator == null) {
                ThemeStyle style = ThemeStyle.from(getContext());
                indicator = new DividerDrawable(style);
            }
            int y = getScrollY();
            indicator.setBounds(0, y, getWidth(), y + getHeight());
            indicator.draw(canvas);
        }

        if (listener != null && getScrollY() != 0) {
            // Negative scroll exposes a strip above the content, positive scroll one below; e.g.
            // scrollY -100 gives the rect (0, -100, width, 0). The listener gets the strip's side
            // and the current state.
            if (getScrollY() < 0) {
                indicatorBounds.set(0, getScrollY(),
                    getWidth(), 0);
                listener.onDrawOverscroll(this, canvas, indicatorBounds, PullState.DOWN, pullState);
            } else {
                indicatorBounds.set(0, getHeight(),
                    getWidth(), getHeight() + getScrollY());
                listener.onDrawOverscroll(this, canvas, indicatorBounds, PullState.UP, pullState);
            }
        }

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves to the animated offset and schedules another. Once the animation has
        // finished, a CONFIRMED pull drops to NONE and redraws once more.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else if (pullState == PullState.CONFIRMED) {
            pullState = PullState.NONE;
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeding events to the detector here lets a pull start while the ListView is handling the
        // touch. Once a pull is active, returning true routes the rest of the gesture to
        // onTouchEvent. A zero pull distance turns pulling off.
        if (pullDistancePx != 0 && gestureDetector.onTouchEvent(ev)) {
            if (pullState != PullState.NONE)
                return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDistancePx == 0)
            return super.onTouchEvent(event);

        boolean result = gestureDetector.onTouchEvent(event);
        if (result == false)
            result = super.onTouchEvent(event);


        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP: {

                PullState nextState = PullState.NONE;

                if (pullState != PullState.NONE) {
                    int y = getScrollY();
                    // Release past the threshold confirms; e.g. 64 dp at density 2 gives
                    // pullDistancePx 128, so scrollY -130 in DOWN confirms while -120 just springs
                    // back.
                    if (pullState == PullState.DOWN && y <= -pullDistancePx) {
                        nextState = PullState.CONFIRMED;

                        PullState pullState = this.pullState;
                        if (listener != null) {
                            Prefs.clearLogRefreshByButton();
                            if (listener.onPullConfirmed(this, pullState))
                                lastConfirmedState = pullState;
                        }
                    } else if (pullState == PullState.UP && y >= pullDistancePx) {
                        nextState = PullState.CONFIRMED;

                        PullState pullState = this.pullState;
                        if (listener != null) {
                            Prefs.clearLogRefreshByButton();
                            if (listener.onPullConfirmed(this, pullState)) {
                                lastConfirmedState = pullState;
                            }
                        }
                    }
                }

                // Both NONE and CONFIRMED animate the offset back to zero; they differ only in
                // when the state later becomes NONE.
                setPullState(nextState);
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                setPullState(PullState.NONE);
                break;
        }

        return result;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Forwards straight to the parent without calling super, so a child asking to disallow
        // interception does not stop this layout's own onInterceptTouchEvent.
        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    final void setPullState(PullState state) {
        // Repeating the current state returns early, leaving any running animation untouched. NONE
        // and CONFIRMED animate from the current offset to zero over 400 ms; any other state
        // aborts the animation so the finger drives the offset.
        if (pullState == state)
            return;
        this.pullState = state;

        if (pullState == PullState.NONE || pullState == PullState.CONFIRMED) {
            scroller.startScroll(0, getScrollY(),
                0, -getScrollY(), 400);
        } else {
            scroller.abortAnimation();
        }

        invalidate();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPullDistance(64);
        scroller = new Scroller(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Attr.attrGroupLowerQ);
        // The styled attribute overrides pullSetting; without it the default 0 leaves pulling off
        // in both directions.
        pullSetting = a.getInt(AttrIds.Attr.attrLowerS, pullSetting);
        a.recycle();

        ThemeStyle style = ThemeStyle.from(getContext());
        showIndicator = style.isThemeLoaded || style.enableRipple;
    }

    public void setPullSetting(int pullSetting) {
        this.pullSetting = pullSetting;
    }

    public int pullDistancePx;
    int touchSlop;

    public void setPullDistance(int dp) {
        // Truncates toward zero; e.g. 64 dp at density 1.5 gives 96 px. A value of 0 bypasses the
        // gesture detector entirely.
        pullDistancePx = (int) (dp * getResources().getDisplayMetrics().density);
    }

    public static boolean isAtTop(AbsListView view) {
        // True for an empty list, or when item 0 is shown with its top flush with the list's top
        // edge; && binds tighter than ||.
        return view.getChildCount() == 0 ||
            (view.getFirstVisiblePosition() == 0)
                && view.getChildAt(0).getTop() == 0;
    }

    public static boolean isAtBottom(AbsListView view) {
        // True for an empty list, or when the adapter's last item is visible and its bottom does
        // not extend below the list's height.
        return view.getChildCount() == 0 ||
            (view.getLastVisiblePosition() == (view.getCount() - 1)
                && view.getChildAt(view.getChildCount() - 1)
                .getBottom() <= view.getHeight());
    }
}
