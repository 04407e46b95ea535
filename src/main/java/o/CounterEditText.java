/*
 * Extends an AppCompat edit text with a counter drawn at its bottom right, and adjusts its context
 * menu. setCounter supplies a CounterSource, and each onDraw asks it for the count and the total.
 * The first draw with a positive total builds a CounterStyle that holds the paint, the colours and
 * a reusable Rect. onTouchEvent records the down position, and below Android P performLongClick
 * uses it to choose between the context menu and a normal long click. The context menu is built
 * only after a non-null create-context-menu listener is set, and it gains a plain-text paste entry
 * when the clipboard holds text.
 */
package o;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatEditText;
import jp.lorvavan.a2chMate.R;

public class CounterEditText extends AppCompatEditText
{
    private CounterStyle counterHelper;
    private CounterSource counter;
    /**
     * Set by setOnCreateContextMenuListener. When false, no context menu is built and
     * performLongClick skips the position test.
     */
    private boolean contextMenuEnabled;
    /**
     * Position of the last ACTION_DOWN in view coordinates, read by performLongClick below Android
     * P.
     */
    private float touchX;
    private float touchY;

    public CounterEditText(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public void setCounter(final CounterSource counter) {
        this.counter = counter;
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener onLongClickListener) {
        super.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public boolean performLongClick() {
        // From Android P on, the default long-click handling is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return super.performLongClick();
        }
        if (this.contextMenuEnabled) {
            final float x = this.touchX;
            final float y = this.touchY;
            final Layout layout = this.getLayout();
            // Without a layout the touched line can't be found, so the menu is shown directly.
            if (layout == null) {
                return super.showContextMenu();
            }
            final float paddingTop = this.getTotalPaddingTop();
            final float scrollY = this.getScrollY();
            // Converts the touch y into layout coordinates by removing the top padding and adding
            // the scroll, then finds the line at that height.
            final int lineForVertical = this.getLayout().getLineForVertical((int)(y - paddingTop + scrollY));
            final float clampedX = Math.max(0.0f, x - this.getTotalPaddingLeft());
            // Clamps x to the text area and then shifts it by the horizontal scroll. For example,
            // a touch at x 5 with a left padding of 16 gives 0.
            final float lineX = Math.min(this.getWidth() - this.getTotalPaddingRight() - 1, clampedX) + this.getScrollX();
            // Worked example: for a line from 0 to 40, the test below fires for y above 40 + 20 =
            // 60.
            final int lineTop = layout.getLineTop(lineForVertical);
            final int lineBottom = layout.getLineBottom(lineForVertical);
            // A long press away from the text of the touched line opens the context menu
            if (y > lineBottom + (lineBottom - lineTop) / 2 || lineX < layout.getLineLeft(lineForVertical) || lineX > layout.getLineRight(lineForVertical)) {
                // Calls super.showContextMenu because this class's own showContextMenu always
                // returns false.
                return super.showContextMenu();
            }
        }
        return super.performLongClick();
    }

    @Override
    public void setOnCreateContextMenuListener(final OnCreateContextMenuListener onCreateContextMenuListener) {
        this.contextMenuEnabled = (onCreateContextMenuListener != null);
        super.setOnCreateContextMenuListener(onCreateContextMenuListener);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.touchX = motionEvent.getX();
            this.touchY = motionEvent.getY();
        }
        // Only ACTION_UP on Android M takes the guarded path. A NullPointerException thrown there
        // is absorbed by clearing focus and reporting the event as handled.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M || motionEvent.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(motionEvent);
        }
        try {
            return super.onTouchEvent(motionEvent);
        }
        catch (NullPointerException ex) {
            this.clearFocus();
            return true;
        }
    }

    @Override
    protected void onCreateContextMenu(final ContextMenu contextMenu) {
        if (!this.contextMenuEnabled) {
            return;
        }
        // A placeholder item is added before the platform fills the menu and is removed right
        // after. Any Resources.NotFoundException from the platform is ignored.
        contextMenu.add(0, R.id.id_7f0a0124, contextMenu.size(), (CharSequence)"dummy");
        try {
            super.onCreateContextMenu(contextMenu);
        }
        catch (Resources.NotFoundException ex) {}
        contextMenu.removeItem(R.id.id_7f0a0124);
        if (contextMenu.findItem(android.R.id.addToDictionary) != null) {
            contextMenu.removeItem(android.R.id.addToDictionary);
        }
        final ClipboardManager clipboardManager = (ClipboardManager)this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clipData;
        if (clipboardManager.hasPrimaryClip()) {
            clipData = clipboardManager.getPrimaryClip();
        }
        else {
            clipData = null;
        }
        // Paste is added only when the first clipboard item has text and the platform hasn't
        // already put a paste item in the menu.
        if (clipData == null || clipData.getItemCount() <= 0 || clipData.getItemAt(0).getText() == null || contextMenu.findItem(android.R.id.paste) != null) {
            return;
        }
        // The click goes through onTextContextMenuItem, so on Android M and later it becomes a
        // plain-text paste.
        contextMenu.add(0, android.R.id.paste, 0, android.R.string.paste).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                CounterEditText.this.onTextContextMenuItem(item.getItemId());
                return true;
            }
        });
    }

    @Override
    public boolean onTextContextMenuItem(int paste) {
        // From Android M on, every paste request becomes a plain-text paste.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && paste == android.R.id.paste) {
            paste = android.R.id.pasteAsPlainText;
        }
        return super.onTextContextMenuItem(paste);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a counter, and a total of zero or less hides the counter.
        if (this.counter != null && canvas != null) {
            final int count = this.counter.count(this.getText());
            final int total = this.counter.total();
            if (total <= 0) {
                return;
            }
            // The style and the scroll listener are created on the first draw that has a positive
            // total. The listener then invalidates on every scroll, so the counter follows the
            // visible area.
            if (this.counterHelper == null) {
                this.counterHelper = new CounterStyle((View)this, this.counter.suffix());
                this.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        CounterEditText.this.invalidate();
                    }
                });
            }
            final CounterStyle counterHelper = this.counterHelper;
            final int width = this.getWidth();
            final int height = this.getHeight();
            // The visible rect is written into the shared bounds only so its bottom can be read.
            // getTextBounds then overwrites the same Rect with the size of the text.
            this.getLocalVisibleRect(counterHelper.bounds);
            final int bottom = counterHelper.bounds.bottom;
            // For example, a count of 120 and a total of 100 give "120/100", followed by a space
            // and the suffix if there is one, and the label is drawn in the emphasis colour.
            String label = count + "/" + total;
            if (counterHelper.suffix != null) {
                label = label + " " + counterHelper.suffix;
            }
            final String text = label;
            new Rect();
            counterHelper.paint.getTextBounds(text, 0, text.length(), counterHelper.bounds);
            final int paddingRight = this.getPaddingRight();
            final int textWidth = counterHelper.bounds.width();
            // Keep the counter at the bottom of the visible area, or of the view if that would overlap the top padding
            int top;
            // Example: a visible bottom of 300, a text height of 16 and a bottom padding of 8 give
            // a top of 276. If the result is above the top padding, the view's full height is used
            // instead.
            if ((top = bottom - counterHelper.bounds.height() - this.getPaddingBottom()) < this.getPaddingTop()) {
                top = height - counterHelper.bounds.height() - this.getPaddingBottom();
            }
            if (count > total) {
                counterHelper.paint.setColor(counterHelper.theme.textEmphasisColor);
            }
            else {
                counterHelper.paint.setColor(counterHelper.textColor);
            }
            // The text is right-aligned against the right padding. Subtracting the negative ascent
            // puts the baseline so that the glyphs begin at top.
            canvas.drawText(text, (float)(width - paddingRight - textWidth), top - counterHelper.metrics.ascent, counterHelper.paint);
        }
    }

    @Override
    public boolean showContextMenu() {
        // Always reports that no menu was shown. performLongClick bypasses this by calling the
        // superclass method.
        return false;
    }

    /**
     * count measures the current text, total is the limit, and suffix, when non-null, is appended
     * after the numbers.
     */
    public interface CounterSource
    {
        int count(final CharSequence p0);

        String suffix();

        int total();
    }

    /**
     * Paint state for the counter, built once per view, with a normal colour and a theme emphasis
     * colour for counts over the total.
     */
    static final class CounterStyle
    {
        final Rect bounds;
        final Paint.FontMetrics metrics;
        final TextPaint paint;
        final String suffix;
        final int textColor;
        final ThemeStyle theme;

        public CounterStyle(final View view, final String suffix) {
            this.bounds = new Rect();
            this.paint = new TextPaint();
            this.theme = ThemeStyle.from(view.getContext());
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text size is 12 scaled pixels.
            this.paint.setTextSize(TypedValue.applyDimension(2, 12.0f, this.theme.displayMetrics));
            this.paint.setAntiAlias(true);
            // The normal colour is the theme's edit text colour at 60% alpha.
            this.textColor = ColorUtils.scaleAlpha(this.theme.editTextColor, 0.6f);
            // The metrics are read after the size is set, so they match the paint that onDraw
            // uses.
            this.metrics = this.paint.getFontMetrics();
            this.suffix = suffix;
        }
    }
}
