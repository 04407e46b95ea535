/*
 * Shows a background bitmap moved and scaled by a matrix, optionally previewing a brush action
 * over it. setPosition builds the matrix, and onDraw draws nothing until both the background and
 * the matrix exist. setBitmap supplies the three bitmaps and creates the offscreen canvas, so it
 * must run before an action is drawn. When the action has alpha, the background and the action's
 * output are combined in the buffer and then drawn through the matrix; otherwise the background
 * and foreground are drawn straight to the screen.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

public final class ActionCanvasView extends View {
    private BrushAction action;
    private Bitmap background;
    private Bitmap foreground;
    private Matrix matrix;
    private float translateY;
    private float translateX;
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private float scale;
    private Paint paint = new Paint();

    public ActionCanvasView(Context context) {
        super(context);
        // A plain View can skip onDraw when it has no background; turning this off makes sure
        // onDraw always runs.
        setWillNotDraw(false);
        // Without filtering, scaled bitmaps are drawn pixel for pixel (nearest neighbour) rather
        // than blurred.
        paint.setFilterBitmap(false);
    }

    public final void setBitmap(Bitmap background, Bitmap foreground, Bitmap buffer) {
        this.background = background;
        this.foreground = foreground;
        this.buffer = buffer;
        this.bufferCanvas = new Canvas(buffer);
    }

    public final void setPosition(float x, float y, float scale) {
        // Skips rebuilding the matrix and redrawing when nothing changed.
        if (this.translateX != x || this.translateY != y || this.scale != scale) {
            this.translateX = x;
            this.translateY = y;
            this.scale = scale;

            this.matrix = new Matrix();
            this.matrix.postTranslate(this.translateX, this.translateY);
            // preScale after postTranslate maps a point p to scale*p + translation, so with x=10
            // and scale=2 the pixel (3,0) lands at x=16.
            this.matrix.preScale(this.scale, this.scale);

            invalidate();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.background == null || this.matrix == null) {
            return;
        }
        if (this.action != null) {
            if (this.action.hasAlpha()) {
                // Clears the buffer to transparent each frame so earlier previews don't remain
                // under the new one.
                this.buffer.eraseColor(0);
                // -1 is opaque white (0xFFFFFFFF), which keeps the bitmap drawn at full alpha.
                paint.setColor(-1);
                bufferCanvas.drawBitmap(this.background, 0.0f, 0.0f, paint);
                paint.setColor(-1);
                // The action blends the foreground into the buffer by its own rules. The buffer is
                // drawn unscaled at (0,0), and the matrix is applied only in the final draw to the
                // screen.
                this.action.drawBitmap(this.bufferCanvas, this.foreground, null, paint);
                paint.setColor(-1);
                canvas.drawBitmap(this.buffer, this.matrix, paint);
            } else {
                canvas.drawBitmap(this.background, this.matrix, paint);
                paint.setColor(-1);
                canvas.drawBitmap(this.foreground, this.matrix, paint);
            }
        } else {
            paint.setColor(-1);
            canvas.drawBitmap(this.background, this.matrix, paint);
        }
    }

    public final void setAction(BrushAction action) {
        if (this.action != action) {
            this.action = action;
            invalidate();
        }
    }
}
