/*
 * An EditText that draws the jump_arrow drawable just under the line holding a chosen character
 * offset, centred horizontally on that offset. setArrowPosition stores the offset and redraws only
 * when it changes. onDraw then paints the arrow over the text that super.onDraw has already drawn.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.EditText;

public class ArrowEditText extends EditText {
    /**
     * -1 means no arrow; any other value is a character offset into the text.
     */
    private int arrowPosition = -1;

    private Drawable arrowDrawable = getResources().getDrawable(R.drawable.jump_arrow);

    public ArrowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds start at 0,0, so translating the canvas before draw puts the arrow's top-left
        // corner at the translated point.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
    }

    public void setArrowPosition(int newPos) {
        if (this.arrowPosition != newPos) {
            this.arrowPosition = newPos;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int position = this.arrowPosition;
        if (position != -1) {
            // Any exception inside this block, such as getLayout returning null before the first
            // layout, leaves the arrow undrawn for that frame.
            try {
                Layout layout = getLayout();
                int line = layout.getLineForOffset(position);
                // This is the line's bottom edge, so the arrow hangs just below the text of that
                // line.
                int baseline = layout.getLineBottom(line);

                CharSequence text = layout.getText();
                // This is the width of the text from the line start to the offset, capped at the
                // line end when the offset lies past it.
                float lineMetric = Layout.getDesiredWidth(text, layout.getLineStart(line), Math.min(layout.getLineEnd(line), position), getPaint());

                int containerX = getTotalPaddingLeft() + getScrollX();
                int containerY = baseline + (getTotalPaddingTop() + getScrollY());

                // Subtracting half the arrow width centres it on the offset. With a text width of
                // 40, left padding of 10, no scroll and a 20-wide arrow, it is drawn from x=40.
                int arrowX = ((int) lineMetric) + containerX - arrowDrawable.getIntrinsicWidth() / 2;

                canvas.translate(arrowX, containerY);
                arrowDrawable.draw(canvas);
                // Translating back restores the canvas for anything drawn after the arrow.
                canvas.translate(-arrowX, -containerY);

            } catch (Exception ex) {
            }
        }
    }
}
