/*
 * Overlays a vertical crop range on its content: two horizontal lines with round handles mark the
 * top and bottom, and the area outside them is shaded. setCropRect takes the range in dp, and
 * applyCropRect converts it to pixels. clampCropRect keeps the range inside the view and runs
 * again after every size change and every drag step. A touch near a line starts a drag of that
 * handle; moves report the new range in dp through CropListener, and lifting the finger reports
 * the end.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import jp.lorvavan.a2chMate.R;

public class ImageCropperView extends View {
    private Paint paint;
    private Rect cropRect;
    private RectF cropRectF;
    /**
     * cropTop and cropBottom are pixel offsets measured from the top padding, not from the view
     * edge.
     */
    int cropTop;
    int cropBottom;
    private int lineThickness;
    private int touchSlop;
    /**
     * Which handle is being dragged: 0 for the top line, 1 for the bottom line, -1 for none.
     */
    private int dragHandle;
    private int touchStartY;
    private CropListener listener;
    private Drawable topHandle;
    private Drawable bottomHandle;

    public interface CropListener {
        // Called with the new crop rect in dp while a handle is dragged
        public void onCropRectChanged(Rect rect);
        // Called when the dragged handle is released
        public void onCropFinished();
        // Called with the touch Y position while a handle is dragged
        public void onCropMoved(int y);
    }

    private ThemeStyle theme = ThemeStyle.from(getContext());

    public ImageCropperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint = new Paint();

        this.dragHandle = -1;
        this.cropRectF = new RectF();

        float density = getResources().getDisplayMetrics().density;
        // Each handle reacts within a 48 dp band centred on its line. The bottom starts at 400 dp
        // until setCropRect supplies a range.
        this.touchSlop = (int)(48 * density);
        this.cropBottom = (int)(400 * density);
        this.lineThickness = (int)(6 * density);

        this.topHandle = getResources().getDrawable(R.drawable.cropper_handle_top);
        this.bottomHandle = getResources().getDrawable(R.drawable.cropper_handle_bottom);

        clampCropRect();
    }

    public void setCropRect(Rect rect) {
        this.cropRect = rect;
        applyCropRect();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Pixel positions depend on the current height, so the stored dp range is converted and
        // clamped again whenever the size changes.
        applyCropRect();
    }

    private void applyCropRect() {
        float density = getResources().getDisplayMetrics().density;
        // Treat crop rect as DP
        this.cropTop = (int)(this.cropRect.top * density);
        this.cropBottom = (int)(this.cropRect.bottom * density);
        clampCropRect();
    }

    private void clampCropRect() {
        float density = getResources().getDisplayMetrics().density;
        int height = getHeight();
        // Example with height 1000 px and density 2: margin is 96 and the limit is 952. cropTop
        // ends in 0..856, and cropBottom is at least cropTop + 96 and at most 952, so the range
        // stays at least 48 dp tall.
        int margin = (int)(48*density);

        int cropMaxHeight = height - 48;

        if (this.cropTop < 0) {
            this.cropTop = 0;
        }
        if (this.cropTop > cropMaxHeight - margin) {
            this.cropTop = cropMaxHeight - margin;
        }

        // cropTop is settled first so the bottom can be pushed below it by the margin. The upper
        // limit on cropBottom is applied last.
        if (this.cropBottom < this.cropTop + margin) {
            this.cropBottom = this.cropTop + margin;
        }
        if (this.cropBottom > cropMaxHeight) {
            this.cropBottom = cropMaxHeight;
        }

        invalidate();
    }

    public void setOnCropperListener(CropListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();


        // Draw curtain
        int curtainColor = 0x66000000;
        this.paint.setColor(curtainColor);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, top + this.cropTop, this.paint);
        canvas.drawRect(0, top + this.cropBottom, width, height, this.paint);

        // Draw begin / end lines
        this.paint.setColor(this.theme.accentTextColor);
        // The line of the handle being dragged is drawn three line widths thick instead of one.
        // The top line grows upward and the bottom line downward.
        int outlineTopOutset = this.dragHandle == 0 ? 3 : 1;
        canvas.drawRect(0, top + this.cropTop - this.lineThickness*outlineTopOutset,
                width, top + this.cropTop, this.paint);
        int outlineBottomOutset = this.dragHandle == 1 ? 3 : 1;
        canvas.drawRect(0, top + this.cropBottom,
                width, top + this.cropBottom + this.lineThickness*outlineBottomOutset, this.paint);


        // Each handle is a 24 dp square centred horizontally. A filled rounded rect in the accent
        // colour is drawn behind the drawable.
        int topDrawableOffset = (int)(24*getResources().getDisplayMetrics().density);
        DebugLog.log("iconSize:%s", topDrawableOffset);

        // The top handle is raised by half a line width and the bottom one lowered by the same
        // amount, so each centres on its drawn line rather than on the crop edge.
        int y2 = top + this.cropTop - topDrawableOffset/2 - this.lineThickness/2;
        int x2 = getWidth()/2 - topDrawableOffset/2;
        this.topHandle.setBounds(x2, y2, x2 + topDrawableOffset, y2 + topDrawableOffset);
        this.cropRectF.set(this.topHandle.getBounds());
        canvas.drawRoundRect(cropRectF, topDrawableOffset, topDrawableOffset, paint);
        this.topHandle.draw(canvas);

        int y3 = top + this.cropBottom - topDrawableOffset/2 + this.lineThickness/2;
        this.bottomHandle.setBounds(x2, y3, x2 + topDrawableOffset, y3 + topDrawableOffset);
        this.cropRectF.set(this.bottomHandle.getBounds());
        canvas.drawRoundRect(cropRectF, topDrawableOffset, topDrawableOffset, paint);
        this.bottomHandle.draw(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int tapY = (int)event.getY();
                // A tap picks a handle when it lies strictly within half the slop of that line.
                // With density 2, padding 0 and cropTop 200, any Y from 153 to 247 picks the top
                // handle. The top line is tested first, so where the two bands overlap, the top
                // handle wins.
                int start = this.cropTop + getPaddingTop();
                int handle;
                if (start - touchSlop/2 < tapY && tapY < start + touchSlop/2) {
                    // Top handle
                    handle = 0;
                } else {
                    int end = this.cropBottom + getPaddingTop();
                    if (end - touchSlop/2 < tapY && tapY < end + touchSlop/2) {
                        // Bottom handle
                        handle = 1;
                    } else {
                        handle = -1;
                    }
                }

                if (handle != -1) {
                    this.dragHandle = handle;
                    // Stops the parent from intercepting the following moves. Returning true keeps
                    // the rest of this gesture coming to this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    this.touchStartY = (int)event.getY();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.dragHandle != -1) {
                    // The finger Y is made relative to the top padding and held within the content
                    // height before it becomes the new position of the dragged line.
                    int tapRange = (getHeight() - getPaddingTop()) - getPaddingBottom();

                    int y = (int)(event.getY() - getPaddingTop());
                    if (y < 0) {
                        y = 0;
                    }
                    if (y > tapRange) {
                        y = tapRange;
                    }

                    if (this.dragHandle == 0) {
                        this.cropTop = y;
                    } else {
                        this.cropBottom = y;
                    }
                    clampCropRect();
                    if (listener != null) {
                        float d = getResources().getDisplayMetrics().density;
                        // The reported rect has zero left and right and carries top and bottom
                        // converted back to dp. onCropMoved gets the raw touch Y in pixels.
                        listener.onCropRectChanged(new Rect(0, (int)(this.cropTop / d), 0, (int)(this.cropBottom / d)));
                        listener.onCropMoved((int) event.getY());
                    }

                    invalidate();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (this.dragHandle != -1) {
                    if (listener != null) {
                        listener.onCropFinished();
                    }

                    // Resetting dragHandle ends the drag, and the next draw returns the line to
                    // normal width.
                    this.dragHandle = -1;

                    invalidate();
                    return true;
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }
}
