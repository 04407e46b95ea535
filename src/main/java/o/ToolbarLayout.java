/*
 * FrameLayout that docks one child, the toolbar found by id in onFinishInflate, against an edge
 * and places every other child in the space left over. onMeasure measures the toolbar first and
 * lets the others use only what remains. onLayout docks the toolbar, shrinks the content box by
 * its size, then positions the rest by gravity. setToolbarGravity moves and resizes the toolbar
 * and an invisible spacer, so all three methods need the inflated toolbar.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import jp.lorvavan.a2chMate.Prefs;

public class ToolbarLayout extends FrameLayout {
    public View spacer;
    private ButtonBarView toolbar;
    private MateApplication prefs;

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.prefs = MateApplication.from(context);
        // The spacer is a 1x1 child pinned bottom-left (83 is BOTTOM|LEFT). INVISIBLE keeps it in
        // layout without drawing it, and setToolbarGravity later resizes it.
        this.spacer = new View(context);
        this.spacer.setId(R.id.bottom_insets);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1, 1, 83);
        this.spacer.setVisibility(View.INVISIBLE);
        addView(this.spacer, lp);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.toolbar = (ButtonBarView) findViewById(R.id.toolbar);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int topStacked;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // These hold the width and height left after padding and serve as the content box's right
        // and bottom edges. With no padding on a 1080x1920 view they are 1080 and 1920.
        int paddingRight = (getMeasuredWidth() - paddingLeft) - getPaddingRight();
        int paddingBottom = (getMeasuredHeight() - paddingTop) - getPaddingBottom();
        if (this.toolbar.getVisibility() != 8) {
            int topStacked2 = 0;
            FrameLayout.LayoutParams toolbarLp = (FrameLayout.LayoutParams) this.toolbar.getLayoutParams();
            int w = this.toolbar.getMeasuredWidth();
            int h = this.toolbar.getMeasuredHeight();
            int i = toolbarLp.gravity;
            // 3, 5, 48 and 80 are LEFT, RIGHT, TOP and BOTTOM, and each docks the toolbar on that
            // edge and moves the matching content edge past it. Example: a 144 px bottom toolbar
            // in a 1920 px box is laid at 1776 to 1920, and the content bottom becomes 1776.
            if (i == 3) {
                ButtonBarView buttonBarView = this.toolbar;
                buttonBarView.layout(paddingLeft, paddingTop, paddingLeft + w, paddingBottom);
                paddingLeft += w;
            } else if (i != 5) {
                if (i == 48) {
                    topStacked2 = 1;
                    ButtonBarView buttonBarView2 = this.toolbar;
                    buttonBarView2.layout(paddingLeft, paddingTop, paddingRight, paddingTop + h);
                    paddingTop += h;
                } else if (i == 80) {
                    ButtonBarView buttonBarView3 = this.toolbar;
                    buttonBarView3.layout(paddingLeft, paddingBottom - h, paddingRight, paddingBottom);
                    paddingBottom -= h;
                }
            } else {
                ButtonBarView buttonBarView4 = this.toolbar;
                buttonBarView4.layout(paddingRight - w, paddingTop, paddingRight, paddingBottom);
                paddingRight -= w;
            }
            topStacked = topStacked2;
        } else {
            topStacked = 0;
        }
        int N = getChildCount();
        for (int i2 = 0; i2 < N; i2++) {
            View v = getChildAt(i2);
            if (v.getVisibility() != 8 && v != this.toolbar) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                int w2 = v.getMeasuredWidth();
                int h2 = v.getMeasuredHeight();
                int gravity = lp.gravity;
                int left = paddingLeft;
                int top = paddingTop;
                // -1 is FrameLayout's unset gravity, so such a child goes to the content's
                // top-left with its margins ignored.
                if (gravity != -1) {
                    int gravity3 = gravity & 7;
                    int gravity4 = gravity & 112;
                    // Masks 7 and 112 hold the horizontal and vertical parts. Example: a 200 px
                    // child centered in a 0 to 1080 box gets left 440, then the left margin is
                    // added and the right margin taken away. Any value other than center or right
                    // aligns left.
                    if (gravity3 == 1) {
                        left = (paddingLeft + ((paddingRight - paddingLeft) - w2) / 2) + lp.leftMargin;
                        left -= lp.rightMargin;
                    } else if (gravity3 == 3) {
                        left = paddingLeft + lp.leftMargin;
                    } else if (gravity3 != 5) {
                        left = paddingLeft + lp.leftMargin;
                    } else {
                        left = (paddingRight - w2) - lp.rightMargin;
                    }
                    if (gravity4 == 16) {
                        top = (paddingTop + ((paddingBottom - paddingTop) - h2) / 2) + lp.topMargin;
                        top -= lp.bottomMargin;
                    } else if (gravity4 != 48) {
                        if (gravity4 != 80) {
                            top = paddingTop + lp.topMargin;
                        } else if (v != this.spacer || topStacked != 0) {
                            top = (paddingBottom - h2) - lp.bottomMargin;
                        } else {
                            // the spacer sits on the padded bottom edge, ignoring a bottom toolbar
                            top = (getMeasuredHeight() - paddingTop) - getPaddingBottom();
                            top -= h2;
                        }
                    } else {
                        top = paddingTop + lp.topMargin;
                    }
                }
                v.layout(left, top, left + w2, top + h2);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int toolbarW = 0;
        int toolbarH = 0;
        // These are the toolbar's thickness on each axis. They are passed as used space, so the
        // other children are measured only in what remains.
        int v_s = 0;
        int h_s = 0;
        if (this.toolbar.getVisibility() != 8) {
            FrameLayout.LayoutParams toolbarLp = (FrameLayout.LayoutParams) this.toolbar.getLayoutParams();
            measureChildWithMargins(this.toolbar, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (toolbarLp.gravity == 80 || toolbarLp.gravity == 48) {
                v_s = this.toolbar.getMeasuredHeight();
            } else {
                h_s = this.toolbar.getMeasuredWidth();
            }
            toolbarW = this.toolbar.getMeasuredWidth();
            toolbarH = this.toolbar.getMeasuredHeight();
        }
        int realW = toolbarW;
        int realH = toolbarH;
        int N = getChildCount();
        for (int i = 0; i < N; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != 8 && v != this.toolbar) {
                measureChildWithMargins(v, widthMeasureSpec, h_s, heightMeasureSpec, v_s);
                // Example: a 144 px bottom toolbar and a 500 px tall child want 644 px, which
                // resolveSize then fits to the parent's spec.
                realW = Math.max(realW, v.getMeasuredWidth() + h_s);
                realH = Math.max(realH, v.getMeasuredHeight() + v_s);
            }
        }
        setMeasuredDimension(resolveSize(realW, widthMeasureSpec), resolveSize(realH, heightMeasureSpec));
    }

    public void setToolbarGravity(int gravity) {
        // Any value but 0 (hidden), LEFT, RIGHT, TOP or BOTTOM falls back to BOTTOM.
        if (gravity != 0 && gravity != 3 && gravity != 5 && gravity != 48 && gravity != 80) {
            gravity = 80;
        }
        // Density turns the preference into pixels, so 48 at density 3.0 gives 144.
        int size = (int) (Prefs.getIntPref(Prefs.toolbarButtonSize) * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams spacerLp = (FrameLayout.LayoutParams) this.spacer.getLayoutParams();
        // Hidden or top leave the spacer 1x1. Left or right make it size wide, and bottom makes it
        // size tall.
        if (gravity == 0 || gravity == 48) {
            spacerLp.width = 1;
            spacerLp.height = 1;
        } else if (gravity != 80) {
            spacerLp.width = size;
            spacerLp.height = 1;
        } else {
            spacerLp.width = 1;
            spacerLp.height = size;
        }
        FrameLayout.LayoutParams toolbarLp = (FrameLayout.LayoutParams) this.toolbar.getLayoutParams();
        // The toolbar is only touched when its gravity changes, so a new size with the same
        // gravity reaches the spacer but not the toolbar. Hiding it sets GONE and keeps its old
        // size.
        if (toolbarLp.gravity != gravity) {
            toolbarLp.gravity = gravity;
            if (gravity == 0) {
                this.toolbar.setVisibility(View.GONE);
            } else {
                this.toolbar.setVisibility(View.VISIBLE);
            }
            this.toolbar.setLayoutGravity(gravity);
            if (gravity != 0) {
                if (gravity == 48 || gravity == 80) {
                    // -1 is MATCH_PARENT: top and bottom toolbars span the width at size height,
                    // and side toolbars do the reverse.
                    toolbarLp.width = -1;
                    toolbarLp.height = size;
                } else {
                    toolbarLp.width = size;
                    toolbarLp.height = -1;
                }
            }
        }
        requestLayout();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
