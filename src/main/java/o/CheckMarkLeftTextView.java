/*
 * A CheckedTextView that can draw its check mark on the left. After setCheckMarkLeft,
 * setCheckMarkDrawable keeps the drawable itself and widens the left padding to reserve room;
 * onDraw then paints the mark vertically centred in that room. refreshDrawableState and
 * verifyDrawable keep the mark's state and invalidation working.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public final class CheckMarkLeftTextView extends CheckedTextView {
    private int checkMarkPadding;
    private Drawable checkMarkDrawable;
    private boolean checkMarkLeft;

    public CheckMarkLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setTypeface(Typeface tf, int style) {
        super.setTypeface(FontTextView.applyFont(this, tf, style), style);
    }

    @Override
    public final void setCheckMarkDrawable(Drawable d) {
        // setCheckMarkLeft must be called first, or the drawable goes to the superclass. Each call
        // adds padding again; a 24dp gap at density 2 (48px) and a 32px-wide mark add 80px.
        if (checkMarkLeft) {
            checkMarkDrawable = d;
            d.setCallback(this);
            checkMarkPadding = (int) (24 * getResources().getDisplayMetrics().density);
            setPadding(getPaddingLeft() + d.getIntrinsicWidth() + checkMarkPadding,
                    getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else {
            super.setCheckMarkDrawable(d);
        }
    }

    public final void setCheckMarkLeft() {
        checkMarkLeft = true;
    }

    @Override
    public final void refreshDrawableState() {
        super.refreshDrawableState();
        Drawable d = checkMarkDrawable;
        if (d != null) {
            d.setState(getDrawableState());
        }
    }

    @Override
    protected final boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == checkMarkDrawable;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = checkMarkDrawable;
        if (d != null) {
            // Start of the reserved strip; for example, left padding 100, gap 48 and width 32 give
            // 20.
            final int left = getPaddingLeft() - checkMarkPadding - d.getIntrinsicWidth();

            final int height = getHeight() - getPaddingTop() - getPaddingBottom();
            // Centres the mark within the content height between the top and bottom padding.
            final int top = getPaddingTop() + (height) / 2 - d.getIntrinsicHeight() / 2;

            checkMarkDrawable.setBounds(left, top,
                    left + d.getIntrinsicWidth(), top + d.getIntrinsicHeight());

            checkMarkDrawable.draw(canvas);
        }
    }
}
