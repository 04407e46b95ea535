/*
 * Fits multi-line text into the view's width. It measures the widest line at the requested size
 * and scales the size down in proportion when that line would not fit. A fit runs when the size is
 * set, when a measure pass brings a new width, and when the text changes. The split lines are
 * cached until the next setText, and a shared Paint and width buffer are used under locks.
 */
package o;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Shrinks the text size so that the widest line fits into the available width.
 */
public class AutoSizeTextView extends SelectableTextView {

    /**
     * Shared by every instance. fitTextSize locks it while setting typeface and size, so
     * concurrent fits cannot mix settings.
     */
    private static Paint sMeasurePaint = new Paint();

    static {
        sMeasurePaint.setSubpixelText(true);
    }

    /**
     * Set by setAATextSize. While it is false, measure passes and text changes do not refit.
     */
    public boolean autoSize;
    private float textSize;

    private String lines[];
    /**
     * The width passed to the last fit. It is used to refit new text and to skip a refit when a
     * measure pass brings the same width.
     */
    private int lastMeasureWidth;

    private int availableWidth;

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAATextSize(float size) {
        textSize = size;
        // Fits against the current measured width, which is 0 before the first measure pass.
        // onMeasure refits once a different width arrives.
        fitTextSize(size, getMeasuredWidth());
        autoSize = true;
        // Lines are never wrapped, so each split line is drawn on one row and the widest one
        // governs the size.
        setHorizontallyScrolling(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoSize) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (lastMeasureWidth != width) {
                fitTextSize(textSize, width);
            }
        }
        availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getTotalPaddingLeft() - getTotalPaddingRight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Drops the cached lines and refits at the last fitted width, so the new text is split and
        // sized even when the width stays the same.
        lines = null;
        super.setText(text, type);
        if (autoSize) {
            fitTextSize(textSize, lastMeasureWidth);
        }
    }

    private void fitTextSize(float size, int width) {
        lastMeasureWidth = width;

        synchronized (sMeasurePaint) {
            sMeasurePaint.setTypeface(getTypeface());
            sMeasurePaint.setTextSize(size);

            if (lines == null) {
                // Splits on newlines together with any spaces just before them, so trailing spaces
                // add no width. For example, "ab  \ncd" gives ["ab", "cd"].
                lines = getText().toString().split(" *\n");
            }

            float w = measureMaxWidth(sMeasurePaint, lines);
            float avail = width - getTotalPaddingLeft() - getTotalPaddingRight();

            if (w < avail || w < 1f) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size * avail / w);
            }
        }
    }

    /**
     * Grows but never shrinks, and is shared by all calls under the class lock.
     */
    private static float[] sCharWidths = new float[100];

    public static float measureMaxWidth(Paint paint, String lines[]) {
        float maxWidth = 0;

        synchronized (AutoSizeTextView.class) {
            float charWidths[] = sCharWidths;
            int maxLen = charWidths.length;

            for (String line : lines) {
                int len = line.length();

                if (len > maxLen) {
                    // Leaves 50 spare slots so a slightly longer line later does not reallocate. A
                    // 120-char line makes a 170-slot buffer.
                    int newSize = len + 50;
                    charWidths = sCharWidths = new float[newSize];
                    maxLen = newSize;
                }

                paint.getTextWidths(line, charWidths);
                float w = 0;

                // Sums only the first len entries, because the buffer may still hold widths left
                // from a longer earlier line.
                for (int i = 0; i < len; i++) {
                    w += charWidths[i];
                }
                if (w > maxWidth) {
                    maxWidth = w;
                }
            }
        }

        return maxWidth;
    }
}
