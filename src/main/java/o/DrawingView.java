/*
 * A two-layer finger-painting surface with pinch zoom and two-finger panning. Touches are mapped
 * from view pixels into image pixels through `scale` and `panX`/`panY`. Each stroke is drawn first
 * into a shared scratch bitmap that the current layer displays. On finger up the stroke is handed
 * to the `CanvasRecorder`, after a layer-switch command if the layer changed, and the scratch
 * bitmap is cleared. `onFinishInflate` must create the layers before `setSize` allocates the
 * bitmaps and the recorder, and layout, drawing and touches all rely on both having run. `onDraw`
 * paints the recorder's background colour over a transparency grid, and `dispatchDraw` adds a
 * cursor ring on top.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import jp.lorvavan.a2chMate.R;

public class DrawingView extends FrameLayout {
    /**
     * Selects the target layer for the next stroke: 0 is `overlayLayer` and 1 is `baseLayer`. This
     * matches the recorder's bitmap indices set in `setSize`.
     */
    public int activeLayer;
    public Integer pendingValue;
    public ActionCanvasView baseLayer;
    private ActionCanvasView overlayLayer;
    private ActionCanvasView currentLayer;
    /**
     * Scratch bitmap holding only the stroke in progress. It is cleared after every commit or
     * cancel.
     */
    private Bitmap layerBitmap;
    private Canvas layerCanvas;
    private Bitmap compositeBitmap;
    /**
     * The stroke in progress. It is null between strokes and is created on ACTION_DOWN.
     */
    private BrushAction activeTool;
    /**
     * -1 means no scale has been chosen yet, and `onLayout` then replaces it with a fit-to-view
     * scale.
     */
    public float scale;
    /**
     * Pan offsets are in image pixels, not screen pixels. `updateTransform` clamps them to half
     * the image size.
     */
    public float panX;
    public float panY;
    public int color;
    public float strokeWidth;
    public CanvasRecorder renderer;
    private Listener listener;
    private Paint paint;
    public Point cursorPoint; // Current cursor position
    private int circleRadius; // Circle radius of the cursor
    private int strokeWidthPx; // Stroke width in pixels of the cursor
    /**
     * 0 picks a colour brush and 1 picks an eraser when the next stroke starts.
     */
    public int activeActionId;
    private Drawable gridDrawable;

    public int width;
    public int height;

    private PanHandler panHandler;
    private ScaleGestureDetector scaleDetector;

    /**
     * Tool, colour, width and layer are read only on ACTION_DOWN, so changing them mid-stroke
     * affects only the next stroke.
     */
    public void setActiveActionId(int id) {
        if (activeActionId != id) {
            activeActionId = id;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        CanvasRecorder d = renderer;
        // The colour is stored in the recorder's `lastIndex`, and `hasRedoCommands` is cleared
        // only on a real change. The view is redrawn either way.
        if (d.lastIndex != color) {
            d.lastIndex = color;
            d.hasRedoCommands = false;
        }
        invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        setWillNotDraw(false);
        scale = -1.0f;
        gridDrawable = TransparencyGrid.createDrawable(context);
        this.cursorPoint = new Point();
        this.activeActionId = 0; // Default action
        this.strokeWidth = 2;

        float density = getResources().getDisplayMetrics().density;
        // The cursor size scales with screen density. At density 2 the ring radius is 12 px and
        // its outline is 2 px, and the outline never goes below 1 px.
        this.circleRadius = (int) (6 * density);
        this.strokeWidthPx = (int) Math.max(1, density);
        this.panHandler = new PanHandler() {
            @Override
            public void onPan(float dx, float dy) {
                // Screen deltas are divided by `scale` to give image pixels. At scale 2, a 10 px
                // finger move shifts the pan by 5.
                panX += (dx / scale);
                panY += (dy / scale);
                updateTransform();
            }
        };

        this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            private float focusTemplateX, focusTemplateY;  // Templates focus point
            private float focusStartX, focusStartY;  // Scaling start focus point
            private float startPanX, startPanY;  // Original panning of the view
            /**
             * Called once scaling starts
             * @param detector The detector reporting the event - use this to
             *                 retrieve extended info about event state.
             * @return always true
             */
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                startPanX = panX;
                startPanY = panY;
                focusStartX = detector.getFocusX();
                focusStartY = detector.getFocusY();
                // The image-space point under the pinch focus: the screen focus minus the layer
                // origin, divided by scale. `onScale` keeps this point under the fingers.
                focusTemplateX = (focusStartX - (getWidth() / 2 - (width / 2 - panX) * scale)) / scale;
                focusTemplateY = (focusStartY - (getHeight() / 2 - (height / 2 - panY) * scale)) / scale;
                return true;
            }

            /**
             * Called repeatedly while scaling is performed. The panning events are handled here inside
             * @param detector The detector reporting the event - use this to
             *             retrieve extended info about event state.
             * @return true if event was consumed and processed, false otherwise
             */
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Scale is multiplied cumulatively by each step's factor, so successive steps
                // compound.
                scale *= scaleFactor;

                float focusCurrentX = detector.getFocusX();
                float focusCurrentY = detector.getFocusY();
                float adjustedFocalX = focusTemplateX * scale;
                float adjustedFocalY = focusTemplateY * scale;

                // The pan is solved so that the template point, scaled by the new scale, lands at
                // the current focus. This is the origin formula from `updateTransform` rearranged
                // for pan.
                float newPanX = (getWidth() / 2 - (focusCurrentX - adjustedFocalX)) / scale;
                float newPanY = (getHeight() / 2 - (focusCurrentY - adjustedFocalY)) / scale;
                panX = width / 2 - newPanX;
                panY = height / 2 - newPanY;

                updateTransform();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // NOTE: where ScaleFactor >= 1.0f -> increase scale; ScaleFactor < 1.0f -> decrease scale;
            }
        });
        // With double-tap-and-drag zoom disabled, that gesture is not taken as a pinch and stays
        // an ordinary touch sequence.
        this.scaleDetector.setQuickScaleEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        baseLayer = new ActionCanvasView(getContext());
        overlayLayer = new ActionCanvasView(getContext());

        // Add views to the layout
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // `baseLayer` is added first, so `overlayLayer` is drawn above it.
        addView(baseLayer, layoutParams);
        addView(overlayLayer, layoutParams);

        // Start drawing on the first layer
        setActiveLayer(0);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        Bitmap[] bitmaps = new Bitmap[2];

        // Five ARGB_8888 bitmaps of 4 bytes per pixel are allocated on every call. For a 1000×1000
        // image that is about 20 MB. Two hold layer content, one goes to the recorder, and the
        // scratch and composite bitmaps are shared by both layers.
        Bitmap layerBitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap layerBitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap layerBitmap3 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        compositeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);

        overlayLayer.setBitmap(layerBitmap1, layerBitmap, compositeBitmap);
        baseLayer.setBitmap(layerBitmap2, layerBitmap, compositeBitmap);

        bitmaps[0] = layerBitmap1;
        // Index 0 is the overlay's bitmap and index 1 the base's, matching the `activeLayer`
        // mapping in `onTouchEvent`.
        bitmaps[1] = layerBitmap2;

        // The recorder also gets the decoded canvas pattern pixels. Each call replaces the
        // previous recorder.
        renderer = new CanvasRecorder(bitmaps, readPixels(), layerBitmap3);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int availableWidth = getWidth();
        int availableHeight = getHeight();

        // Fit scale: try filling the width, and fall back to the height if the image would
        // overflow. For a 1080×1920 view, a 1000×1000 image gets 1.08, while a 1000×2000 image
        // gives 2160 > 1920 and so gets 0.96.
        float initialScale = (float) availableWidth / width;
        if (height * initialScale > availableHeight) {
            initialScale = (float) availableHeight / height;
        }

        // Only the first layout sets the scale, so later layouts keep the user's zoom.
        if (scale == -1.0f) {
            scale = initialScale;
        }

        updateTransform();
    }

    public final void updateTransform() {
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // Clamp values to keep the image within bounds
        if (panX < -halfWidth) panX = -halfWidth;
        // The clamps let the image centre move at most half the image away from the view centre.
        if (panX > halfWidth) panX = halfWidth;
        if (panY < -halfHeight) panY = -halfHeight;
        if (panY > halfHeight) panY = halfHeight;

        // Update both layers' positions
        float layerPosX = getWidth() / 2 - (width / 2 - panX) * scale;
        float layerPosY = getHeight() / 2 - (height / 2 - panY) * scale;

        overlayLayer.setPosition(layerPosX, layerPosY, scale);
        baseLayer.setPosition(layerPosX, layerPosY, scale);

        float left = layerPosX;
        float top = layerPosY;
        float right = left + width * scale;
        float bottom = top + height * scale;

        gridDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);

        // Request a redraw
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a pinch is active, events go only to the detector, so no stroke or pan is applied.
        if (scaleDetector.isInProgress()) {
            // If scaling is in progress, let ScaleGestureDetector handle the event
            scaleDetector.onTouchEvent(event);

            return true;
        } else {
            // Handle regular touch events if scaling is not in progress
            if (scaleDetector.onTouchEvent(event)) {
                // Check if scaling began during this touch event
                if (scaleDetector.isInProgress()) {
                    // Cancel other touch handling when scaling is active
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }

            // Two-finger panning
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    panHandler.downX = event.getX();
                    panHandler.downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Panning runs only after a second pointer went down. Each move applies the
                    // focus change since the previous event and then stores the current focus.
                    if (panHandler.panning && event.getPointerCount() > 1) {
                        PanHandler.readFocus(event, panHandler.currentFocus);
                        float[] currentFocus = panHandler.currentFocus;
                        float[] lastFocus = panHandler.lastFocus;
                        float dx = currentFocus[0] - lastFocus[0];
                        float dy = currentFocus[1] - lastFocus[1];
                        lastFocus[0] = currentFocus[0];
                        lastFocus[1] = currentFocus[1];
                        if (dx != 0.0f || dy != 0.0f) {
                            panHandler.onPan(dx, dy);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    panHandler.panning = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    panHandler.panning = true;
                    // Seeding the last focus here makes the first move's delta start from where
                    // the second finger landed.
                    PanHandler.readFocus(event, panHandler.lastFocus);
                    // A second finger cancels the stroke in progress
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    break;
            }

            // The raw coordinates are kept so the event can be restored to view coordinates before
            // returning.
            float x = event.getX();
            float y = event.getY();

            float layerPosX = getWidth() / 2 - (width / 2 - panX) * scale;
            float layerPosY = getHeight() / 2 - (height / 2 - panY) * scale;
            // This inverts the layer transform. With origin 0 and scale 1.08, screen x 540 maps to
            // image x 500.
            float newX = (x - layerPosX) / scale;
            float newY = (y - layerPosY) / scale;
            event.setLocation(newX, newY);

            // Check if there is an active drawing tool and call its touch handler
            if (activeTool != null) {
                boolean drawn = activeTool.onTouchDraw(event, layerCanvas, paint);
                if (drawn) {
                    currentLayer.invalidate();
                }

                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        // A layer command is recorded only when the layer differs from the
                        // recorder's current one. Consecutive strokes on one layer therefore add a
                        // single switch.
                        if (renderer.currentBitmapIndex != activeLayer) {
                            renderer.currentBitmapIndex = activeLayer;

                            LayerElement command = new LayerElement(activeLayer);
                            renderer.addCommand(command, null);
                        }

                        // The stroke must be handed to the recorder before the scratch bitmap is
                        // erased on the next line.
                        renderer.addCommand(activeTool, layerBitmap);
                        layerBitmap.eraseColor(Color.TRANSPARENT);
                        currentLayer.setAction(null);
                        activeTool = null;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled stroke is discarded without being recorded.
                        layerBitmap.eraseColor(Color.TRANSPARENT);
                        currentLayer.setAction(null);
                        activeTool = null;
                        break;
                }
            }

            // Check if we should create a new drawing tool
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                switch (activeActionId) {
                    case 0:
                        activeTool = new ColorBrush(color, strokeWidth);
                        break;
                    case 1:
                        activeTool = new EraserBrush(strokeWidth);
                        break;
                }

                switch (activeLayer) {
                    case 0:
                        currentLayer = overlayLayer;
                        break;
                    case 1:
                        currentLayer = baseLayer;
                        break;
                }

                // The down point is drawn immediately, so a tap leaves a mark. The layer then
                // shows the tool's scratch output.
                activeTool.onTouchDraw(event, layerCanvas, paint);
                currentLayer.setAction(activeTool);
            }

            event.setLocation(x, y);

            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float layerPosX = getWidth() / 2 - (width / 2 - panX) * scale;
        float layerPosY = getHeight() / 2 - (height / 2 - panY) * scale;

        int save = canvas.save();
        // The grid appears only when the background colour's alpha is below 0xFF.
        if ((renderer.lastIndex & 0xFF000000) != 0xFF000000) {
            gridDrawable.draw(canvas);
        }

        canvas.translate(layerPosX, layerPosY);
        canvas.scale(scale, scale);

        CanvasRecorder d = renderer;
        d.paint.setColor(d.lastIndex);
        // The background is filled in image coordinates, so it covers exactly the transformed
        // image rectangle.
        canvas.drawRect(0, 0, d.width, d.height, d.paint);

        canvas.restoreToCount(save);
    }

    public void setActiveLayer(int index) {
        if (activeLayer != index) {
            activeLayer = index;
        }
    }

    // Method to update the stroke width
    public void setStrokeWidth(float width) {
        if (strokeWidth != width) {
            strokeWidth = width;
        }
    }

    /**
     * Decodes the pattern resource into row-major ARGB ints, where index = y × width + x, then
     * recycles the bitmap.
     */
    private int[] readPixels() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.drawing_canvas_pattern);

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];

        for (int y = 0, seek = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                pixels[seek++] = bitmap.getPixel(x, y);
            }
        }

        bitmap.recycle();

        return pixels;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The cursor is drawn after the children, so it sits above both layers.
        super.dispatchDraw(canvas);

        // Add a condition to check if the cursor is present
        if (this.cursorPoint.x == 0 || this.cursorPoint.y == 0) return; // No cursor, so return early

        int x = this.cursorPoint.x;
        int y = this.cursorPoint.y;

        // Draw a circular cursor outline to indicate cursor position
        paint.setStyle(Paint.Style.STROKE);

        // Draw white stroke
        paint.setStrokeWidth(strokeWidthPx);
        paint.setColor(Color.WHITE);
        // A white ring with a black ring just outside it stays visible on light and dark content.
        canvas.drawCircle(x, y, circleRadius, paint);

        // Draw black stroke
        paint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, circleRadius + strokeWidthPx, paint);

        // Reset the paint style to fill
        paint.setStyle(Paint.Style.FILL);
    }

    public void setAntiAlias(boolean antiAlias) {
        CanvasRecorder d = renderer;
        // The recorder re-renders only when the flag actually changes. Both views are invalidated
        // either way.
        if (d.antiAlias != antiAlias) {
            d.antiAlias = antiAlias;
            d.render();
        }

        baseLayer.invalidate();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public interface Listener {
    }
}
