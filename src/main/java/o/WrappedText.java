/*
 * Fits a string into a box: it is drawn on one line at the requested size when that fits, and
 * otherwise wrapped with NativeUtils.wordwrap and shrunk until the lines fit or minTextSize is
 * reached. setRequestedSize marks the measurements stale; draw remeasures when they are stale or
 * the width has changed, calls fitToSize, then places each line by gravity with the shared
 * PaintCache.sPaint. applyTextSize fills charWidths in place, so the array must be at least as
 * long as the text.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.lorvavan.utils.NativeUtils;

public final class WrappedText {
    private static final float[] EMPTY_WIDTHS = new float[0];
    private static final Paint.FontMetrics FONT_METRICS = new Paint.FontMetrics();
    public String text;
    public float[] charWidths;
    public float textSize;
    /**
     * The smallest size the shrink loop in fitToSize will use.
     */
    public float minTextSize;
    /**
     * Single-line width at the requested size, rounded up; -1 marks the measurements stale.
     */
    public int textWidth;
    /**
     * Height of one line at the requested size, compared with the box height in fitToSize.
     */
    public int totalHeight;
    public int lineHeight;
    public int gravity;
    public int color;
    private float requestedSize;
    // Three entries per line: start index, end index and width.
    private int[] lineRanges;
    private int lineCount;
    private int offsetY;
    /**
     * Height of the laid-out lines, returned by fitToSize and used for vertical centring.
     */
    private int blockHeight;
    private int baseline;
    /**
     * The font ascent is negative, so baseline - ascent puts the first baseline that far below the
     * top.
     */
    private int ascent;
    /**
     * Width of the last layout; draw lays out again when it differs.
     */
    private int lastWidth;

    public WrappedText() {
        this.text = "";
        this.charWidths = EMPTY_WIDTHS;
    }

    /**
     * Returns true only when the size changed; the -1 values make draw measure again, and textSize
     * -1 forces applyTextSize to recompute the widths.
     */
    public final boolean setRequestedSize(float size) {
        if (this.requestedSize != size) {
            this.requestedSize = size;
            this.totalHeight = this.textWidth = -1;
            this.textSize = this.lineHeight = -1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Measures the text as one line at the requested size; e.g. widths 5.2, 6.1 and 4.0 sum to
     * 15.3, giving textWidth 16.
     */
    final void measure() {
        this.applyTextSize(this.requestedSize);
        float[] widths = this.charWidths;
        int length = this.text.length();
        float width = 0.0F;

        for (int i = 0; i < length; ++i) {
            width += widths[i];
        }

        this.textWidth = (int) Math.ceil(width);
        this.totalHeight = this.lineHeight;
        this.lineCount = 1;
    }

    private void applyTextSize(float size) {
        // Nothing is recomputed when the size is unchanged.
        if (this.textSize != size) {
            this.textSize = size;
            PaintCache.sPaint.setTextSize(size);
            float[] widths = this.charWidths;
            PaintCache.sPaint.getTextWidths(this.text, widths);
            Paint paint = PaintCache.sPaint;
            Paint.FontMetrics metrics = FONT_METRICS;
            paint.getFontMetrics(metrics);
            // Descent minus the negative ascent, rounded up; e.g. ascent -18.5 and descent 4.8
            // give a line height of 24.
            this.lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
            this.ascent = (int) metrics.ascent;
            this.baseline = 0;
            this.offsetY = 0;
        }

    }

    public final void draw(Canvas canvas, int width, int height) {
        if (this.textWidth == -1 || this.lastWidth != width) {
            this.measure();
            this.fitToSize(width, height);
        }

        PaintCache.sPaint.setColor(this.color);
        PaintCache.sPaint.setTextSize(this.textSize);
        int y = this.baseline - this.ascent;
        int gravity = this.gravity;
        // Vertical gravity: 16 centers, 80 aligns to the bottom.
        int verticalGravity = gravity & 112;
        if (verticalGravity == 16) {
            // Centres the block: height 100 and blockHeight 48 move y down by 26.
            y += height / 2 - this.blockHeight / 2 - this.offsetY;
        } else if (verticalGravity == 80) {
            // Bottom gravity puts the last line's bottom at the box's bottom.
            y += height - this.lineHeight * this.lineCount;
        }

        // Horizontal gravity: 1 centers, 5 aligns to the right.
        int horizontalGravity = gravity & 7;

        // Each line's baseline sits lineHeight below the previous one.
        for (int line = 0; line < this.lineCount; y += this.lineHeight) {
            int index = line * 3;
            int x;
            if (horizontalGravity != 1) {
                if (horizontalGravity != 5) {
                    x = 0;
                } else {
                    // The third entry is the line width, so right alignment starts the line at
                    // width minus it.
                    x = width - this.lineRanges[index + 2];
                }
            } else {
                x = width / 2 - this.lineRanges[index + 2] / 2;
            }

            String text = this.text;
            int[] ranges = this.lineRanges;
            text = text.substring(ranges[index], ranges[index + 1]);
            canvas.drawText(text, (float) x, (float) y, PaintCache.sPaint);
            ++line;
        }

    }

    // Lays the text out for the given box, shrinking it when it does not fit; returns the block height.
    public final int fitToSize(int width, int height) {
        if (this.textWidth == -1) {
            this.measure();
        }

        // Recorded so draw lays out again only when the width changes.
        this.lastWidth = width;
        // A zero or negative box gets no lines, and blockHeight keeps its previous value.
        if (width > 0 && height > 0) {
            if (this.textWidth <= width && this.totalHeight <= height) {
                // Fits on one line at the requested size: a single range covering the whole text.
                this.lineRanges = new int[]{0, this.text.length(), this.textWidth};
                this.lineCount = 1;
                this.applyTextSize(this.requestedSize);
                this.blockHeight = this.totalHeight;
            } else {
                // Taller than the box even as one line: wrapping starts with the text size set to
                // the box height.
                if (this.totalHeight > height) {
                    this.applyTextSize((float) height);
                } else {
                    this.applyTextSize(this.requestedSize);
                }

                // Each retry is 20% smaller than the last, at most five times: from 20 it tries
                // 16, 12.8, 10.24, 8.19 and 6.55. When the next size would fall below minTextSize,
                // that minimum is used and its layout kept even if it overflows.
                if (!this.wrapLines(width, height)) {
                    float size = this.textSize * 0.8F;

                    for (int attempt = 0; attempt < 5; ++attempt) {
                        float minSize = this.minTextSize;
                        if (size < minSize) {
                            this.applyTextSize(minSize);
                            this.wrapLines(width, height);
                            break;
                        }

                        if (size < this.textSize) {
                            this.applyTextSize(size);
                            if (this.wrapLines(width, height)) {
                                break;
                            }
                        }

                        size *= 0.8F;
                    }
                }
            }
        } else {
            this.lineCount = 0;
        }

        return this.blockHeight;
    }

    private boolean wrapLines(int width, int height) {
        // One line more than fits is requested so overflow can be seen: height 100 and lineHeight
        // 24 allow 4 lines, and 5 returned ranges mean the text does not fit.
        int maxLines = height / this.lineHeight;
        this.lineRanges = NativeUtils.wordwrap(this.text, this.charWidths, this.text.length(), width, maxLines + 1);
        int lines = this.lineRanges.length / 3;
        boolean fits;
        if (lines <= maxLines) {
            fits = true;
        } else {
            fits = false;
        }

        this.lineCount = Math.min(maxLines, lines);
        // At least one line is drawn even when none fits the height.
        this.lineCount = Math.max(1, this.lineCount);
        this.blockHeight = this.lineHeight * this.lineCount + this.offsetY;
        return fits;
    }
}
