/*
 * ViewPager that ignores touch and changes pages only through the previous and next shortcut keys,
 * wrapping around at either end without animation. setBorderColorRight turns on a right-edge
 * border in the theme's divider thickness whenever the color has non-zero alpha.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation;

public class ShortcutViewPager extends ViewPager {
    private int borderColorRight;
    private Paint borderPaint;
    private ThemeStyle theme;

    public ShortcutViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.theme = ThemeStyle.from(context);
    }

    @Override
    public final boolean executeKeyEvent(KeyEvent keyEvent) {
        ShortcutLocation shortcutLocation = ShortcutLocation.PAGER;
        // Parses the shortcut-key preference when the pager location has no key map yet;
        // resolveKey below needs mKeys to be set.
        if (shortcutLocation.mKeys == null) {
            ShortcutLocation.parseHelp(Prefs.getStringPref(Prefs.shortcutKey), true);
        }
        int n = shortcutLocation.mKeys.resolveKey(keyEvent);
        if (n == R.id.shortcut_previous_page) {
            if (super.getAdapter() != null && super.getAdapter().getCount() > 1) {
                n = super.getCurrentItem() - 1;
                int n2 = n;
                // Wraps to the last page: with 3 pages, previous from page 0 goes to page 2.
                if (n < 0) {
                    n2 = super.getAdapter().getCount() - 1;
                }
                super.setCurrentItem(n2, false);
                this.requestFocus();
            }
            // The key is consumed even when there is no adapter or only one page.
            return true;
        }
        if (n == R.id.shortcut_next_page) {
            if (super.getAdapter() != null && super.getAdapter().getCount() > 1) {
                n = super.getCurrentItem() + 1;
                int n3 = n;
                if (n >= super.getAdapter().getCount()) {
                    n3 = 0;
                }
                super.setCurrentItem(n3, false);
                this.requestFocus();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean requestFocus(int n, Rect rect) {
        return super.requestFocus(n, rect);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.borderColorRight >>> 24 != 0) {
            // Offset by scrollX because the pager scrolls its content: width 300, divider 2 and
            // scrollX 600 give a border from x 898 to 900.
            int n = this.getWidth() - this.theme.dividerHeight + this.getScrollX();
            canvas.drawRect((float)n, 0.0f, (float)(n + this.theme.dividerHeight), (float)this.getHeight(), this.borderPaint);
        }
    }

    public void setBorderColorRight(int n) {
        if (this.borderColorRight != n) {
            this.borderColorRight = n;
            boolean bl = n >>> 24 == 0;
            // Views marked will-not-draw can have draw() skipped, so the flag is cleared only
            // while a visible border is needed.
            this.setWillNotDraw(bl);
            if (this.borderPaint == null) {
                // The paint is created on the first color change, and draw uses it only once the
                // alpha is non-zero, which requires that change.
                this.borderPaint = new Paint();
            }
            this.borderPaint.setColor(n);
            this.invalidate();
        }
    }
}
