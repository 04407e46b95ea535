package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.io.File;

import jp.lorvavan.a2chMate.Prefs;

/**
 * 画像を拡大縮小して表示する
 */
public class ZoomImageView extends FrameLayout {

    /**
     * Shared ease-out curve. It drives the scale in every animation and the default x/y motion of
     * flings.
     */
    static final Interpolator decelerator = new DecelerateInterpolator(2f);

    /** ピンチ操作中 */
    private static final int TOUCH_SCALING = 1;

    /** ダブルタップ */
    private static final int TOUCH_DBLTAP = 2;

    /** ダブルタップで拡大縮小中 */
    private static final int TOUCH_DBLSCALE = 4;

    /**
     * Identity matrix, set back on the canvas after each transformed draw so later drawing is not
     * scaled.
     */
    private static final Matrix identityMatrix = new Matrix();
    /**
     * Static and reused by every draw and fade, so it only holds a value within a single call on
     * the UI thread.
     */
    private static final Matrix transformMatrix = new Matrix();
    public ImageLoadView imageView;
    private Drawable placeholder;
    private String url;
    private CachedImage pendingDecode;

    ColorFilter colorFilter;
    private ExifData exifData;

    /** 表示中の画像 */
    public DrawableHolder.FileDrawable tileDrawable;
    /** 現在の表示倍率 */
    public float scale = 1;
    /** 読み込み結果の横サイズ */
    public int width;
    /** 表示に使う画像の横サイズ */
    public int imageWidth;
    /** 読み込み結果の縦サイズ */
    public int height;
    /** 表示に使う画像の縦サイズ */
    public int imageHeight;

    /** キャッシュ用Bitmapの作成でメモリが足りなかったフラグ */
    private boolean outOfMemory;

    /**
     * Refreshed from the measured size in recalculateScale and after a size change.
     */
    int viewWidth, viewHeight;
    /**
     * Bit set of the TOUCH_* flags above; several can be set at once.
     */
    int touchState;

    PointF touchDownPoint = new PointF();
    PointF focusPoint = new PointF();
    private float scaleAtGestureStart;
    /**
     * Both stay clamped to 0..100. Only fadeProgress feeds the colour matrix and the slider knob.
     */
    float fadeProgress = 0, fadeFraction = 0;
    private ScaleGestures.ScaleDetector panDetector;

    /**
     * imageView が画像ロード状態
     */
    boolean pending;
    /**
     * キャッシュBitmapで描画したので、後で描き直す必要があるフラグ
     */
    boolean drawComplete;
    /**
     * 0 means no fade. 1 means the fade starts at the next dispatchDraw, which replaces 1 with the
     * current clock.
     */
    private long lastFadeTime;
    public long cacheKey;
    /**
     * 画像移動中フラグ
     */
    boolean dragged;
    /**
     * ジェスチャーを処理済みだったらtrue
     */
    boolean gestureHandled;
    boolean wasAnimating;
    float minScale;
    /**
     * fitScale shows the whole image. fillScale fills the view along the shorter image axis.
     */
    private float fitScale, fillScale;
    /**
     * Below this scale a fling goes to the listener; at or above it, the fling pans the image.
     */
    public float zoomLimit;

    private GestureDetector tapDetector;
    /**
     * レイアウト位置の更新を止めた状態
     */
    private boolean freezePosition;
    public TextureSizeProbe memoryCache;
    public ZoomAnimator animator;
    private TouchHandler scaleDetector;
    /**
     * Offset of the image centre from the view centre in image pixels. Screen x of an image point
     * p, measured from the image centre, is viewCentre + (p + offsetX) * scale.
     */
    float offsetX = 0, offsetY = 0;
    /**
     * タッチ中
     */
    private boolean touching;
    private boolean longPressPending;
    private MateApplication settings;

    private boolean textMode;
    private CaptionOverlay textOverlay;
    int contentWidth, contentHeight;
    /**
     * Largest |offset| at which an image edge still touches the view edge. It is 0 when the image
     * is smaller than the view on that axis.
     */
    float panLimitX, panLimitY;
    private int touchSlop;
    private Paint paint = new Paint();
    private Paint borderPaint;
    /**
     * Its margins hold the image's on-screen top-left corner, which onDraw uses to translate the
     * drawing.
     */
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
    private Matrix scaleMatrix = new Matrix();

    /**
     * キー操作で長押しを実装するために使用
     */
    private Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressPending = false;
            performLongClick();
        }
    };

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout preview skips all setup. onDraw also returns early in edit mode.
        if (isInEditMode()) return;
        settings = MateApplication.from(context);

        setBackgroundColor(0xff000000);
        // ViewGroups skip onDraw by default, and the image and caption are painted there rather
        // than by a child.
        setWillNotDraw(false);

        // Twice the system slop, so a double tap needs a clear vertical drag before it turns into
        // drag-zoom.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
        // The texture size is probed only while the shared static value is still 0.
        if (TextureSizeProbe.maxTextureSize == 0) {
            memoryCache = new TextureSizeProbe(this);
        }

        imageView = new ImageLoadView(context);
        imageView.setAutoDecodeType(23);
        imageView.setGravity(Gravity.CENTER);
        imageView.setOnEventListener(new ImageLoadView.ImageLoadListener() {
            @Override
            public void onComplete(ImageLoadView view) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(ImageLoadView view) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoaded(ImageLoadView view, ImageLoadView.LoadResult result) {
                // The loader child is hidden because this view paints the result itself in onDraw.
                view.setVisibility(View.GONE);
                int origWidth = result.flags,
                        origHeight = result.status;
                long timestamp = result.timestamp;
                CachedImage image = result.image;

                ZoomImageView.this.width = origWidth;
                ZoomImageView.this.height = origHeight;
                // With no decoded image, the display size falls back to the loaded size.
                if (image == null) {
                    ZoomImageView.this.imageWidth = origWidth;
                    ZoomImageView.this.imageHeight = origHeight;
                } else {
                    ZoomImageView.this.imageWidth = image.width;
                    ZoomImageView.this.imageHeight = image.height;
                }
                ZoomImageView.this.cacheKey = timestamp;

                // With no decoded image, draw from the downloaded file instead. The file is named
                // by download id, which is -1 when there is no index.
                if (image == null) {
                    if (tileDrawable != null) {
                        tileDrawable.setCallback(null);
                        tileDrawable.release();
                        tileDrawable = null;
                    }
                    try {
                        MediaManager downloader = MediaManager.getInstance(settings);
                        DownloadDatabase index = downloader.getDatabase();
                        long id = index == null ? -1L : index.getIdByUrl(ZoomImageView.this.url);
                        DiskCache fileStore = downloader.fileStore;
                        File file = new File(fileStore.dir, String.valueOf(id));
                        tileDrawable = new DrawableHolder.FileDrawable(file, (byte) 0);
                        // Bounds use the loaded size so the drawable shares units with imageWidth
                        // and imageHeight in the scale maths.
                        tileDrawable.setBounds(0, 0, origWidth, origHeight);
                        // Lets invalidateDrawable and verifyDrawable route this drawable's redraws
                        // to this view.
                        tileDrawable.setCallback(ZoomImageView.this);

                        pending = false;
                        bitmapDirty = true;
                    } catch (Exception e) {
                        bitmapDirty = true;
                        imageView.setText("画像が壊れているか未対応の形式のため表示できません");
                        imageView.setVisibility(View.VISIBLE);
                        pending = false;
                    }
                } else {
                    pending = false;
                    bitmapDirty = true;
                    // A decoded image takes precedence in onDraw. The old file drawable is
                    // detached before release so it cannot invalidate this view afterwards.
                    if (tileDrawable != null) {
                        tileDrawable.setCallback(null);
                        tileDrawable.release();
                        tileDrawable = null;
                    }
                }

                // The new dimensions change every scale limit and reset the offsets to the centre.
                recalculateScale();
                if (eventListener != null) {
                    eventListener.onImageLoaded();
                }
                invalidate();
            }

        });
        addView(imageView);

        panDetector = new ScaleGestures.DetectorImpl(getContext(), new ScaleGestures.Listener() {
            private float baseX, baseY;
            private float focusStartX, focusStartY;
            private boolean allowX, allowY;

            @Override
            public boolean onScaleBegin2(ScaleGestures.ScaleDetector detector) {
                touchState |= TOUCH_SCALING;
                touchState &= ~TOUCH_DBLTAP;
                dragged = true;
                focusStartX = detector.focusX();
                focusStartY = detector.focusY();
                // baseX is minus the image point under the starting focus. Example: view width
                // 1000, focus at 700, scale 2, offset 0 gives -100.
                baseX = offsetX - (focusStartX - viewWidth / 2) / scale;
                baseY = offsetY - (focusStartY - viewHeight / 2) / scale;
                allowX = true;
                // If the focus lies outside the image on an axis, that axis zooms around the view
                // centre instead.
                if (Math.abs(baseX) > contentWidth / 2) {
                    baseX = offsetX;
                    allowX = false;
                }
                allowY = true;
                if (Math.abs(baseY) > contentHeight / 2) {
                    baseY = offsetY;
                    allowY = false;
                }
                return true;
            }

            @Override
            public void onScaleEnd2() {
                // Snaps back inside the scale and pan limits once the pinch ends.
                setPosition(offsetX, offsetY, scale, true);
                touchState &= ~(TOUCH_SCALING | TOUCH_DBLTAP | TOUCH_DBLSCALE);
            }

            @Override
            public boolean onScale2(ScaleGestures.ScaleDetector detector) {
                applyScale(scale * detector.scaleFactor());
                ZoomImageView.this.notifyScaleChanged(scale);
                // Together with the allowX term this is baseX + (focus - centre) / scale, which
                // keeps the same image point under the moving fingers at the new scale.
                offsetX = baseX + (detector.focusX() - focusStartX) / scale;
                offsetY = baseY + (detector.focusY() - focusStartY) / scale;
                if (allowX) {
                    offsetX += (focusStartX - viewWidth / 2) / scale;
                }
                if (allowY) {
                    offsetY += (focusStartY - viewHeight / 2) / scale;
                }

                updateLayoutParams();
                return true;
            }
        });
        scaleDetector = new ScaleDetectorImpl(getContext(), new TouchHandler.TouchCallback() {
            private float density;

            @Override
            public boolean canMove() {
                if (imageView.image == null) return false;
                dragged = true;
                density = getResources().getDisplayMetrics().density;
                return true;
            }

            @Override
            public void onMove(float x, float y) {
                // Movement is in dp: dragging up 50 dp from 0 raises fadeProgress to 50.
                // Horizontal motion goes to fadeFraction.
                float newX = fadeProgress - (y / density);
                if (newX < 0) newX = 0;
                if (newX > 100) newX = 100;

                float newY = fadeFraction + (x / density);
                if (newY < 0) newY = 0;
                if (newY > 100) newY = 100;

                if (fadeProgress != newX || fadeFraction != newY) {
                    fadeFraction = newY;
                    fadeProgress = newX;
                    // Clearing the filter makes onDraw rebuild the colour matrix.
                    colorFilter = null;
                    invalidate();
                }
            }
        });

        tapDetector = new GestureDetector(getContext(), new ZoomGestureListener(this));
        tapDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (imageView != null && imageView.image == null) {
                    imageView.startDeferredLoad();
                }
                // The down event of this tap stopped an animation (see ACTION_DOWN), so it only
                // halts the motion.
                if (wasAnimating) {
                    // アニメーション停止中のタップだった
                    // その場合はOnTapにイベントを発行しない
                    return false;
                }
                // A single tap while zoomed in returns to the minimum scale.
                if (scale > minScale) {
                    setPosition(0, 0, minScale, true);
                    notifyScaleChanged(minScale);
                }
                // OnTapイベントを発行する
                return eventListener != null && eventListener.canConsumeTap();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only records the point. The zoom itself happens on ACTION_UP in onTouchEvent,
                // unless the touch turns into a drag-zoom first.
                touchState |= TOUCH_DBLTAP;
                touchDownPoint.set((int) e.getX(), (int) e.getY());
                focusPoint.set(offsetX, offsetY);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean performLongClick() {
        touching = false;
        // In caption mode a long press toggles the text glow instead of reaching the listener.
        if (textOverlay != null) {
            textOverlay.visible = !textOverlay.visible;
            invalidate();
        }
        else eventListener.onLongPress();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            // Each key press pans by one fifth of the view. It is divided by scale to get image
            // pixels: view 1000 at scale 2 moves 100.
            offsetX += viewWidth / 5f / scale;
            updateLayoutParams();
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            offsetX -= viewWidth / 5f / scale;
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            offsetY += viewHeight / 5f / scale;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            offsetY -= viewHeight / 5f / scale;
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
            // Key repeats must not reschedule the long press.
            if (event.getRepeatCount() == 0) {
                longPressPending = true;
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
            }
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }
        updateLayoutParams();
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release cancels a pending long press.
        removeCallbacks(longPressTask);
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
            // Still pending means the long press never fired, so a short press toggles zoom at the
            // view centre.
            if (longPressPending) {
                zoomAt(getWidth() / 2, getHeight() / 2);
            }
            break;
        default:
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public void setFreezePosition(boolean freeze) {
        freezePosition = freeze;
    }

    public interface ZoomListener {
        /**
         * 長押しされた
         */
        boolean onLongPress();

        /**
         * フリックされた。拡大表示中は呼ばれない
         *
         * @return フリックを消費するならtrue
         */
        boolean onFling(float velocityX, float velocityY);

        /**
         * 表示倍率が変化した
         *
         * @param scale 倍率
         */
        void onScaleChanged(float scale);

        /**
         * タップされた
         *
         * @return タップイベントを消費するならtrue
         */
        boolean canConsumeTap();

        /**
         * 画像が読み込まれたことを通知する
         */
        void onImageLoaded();
    }

    ZoomListener eventListener;

    public static final class CaptionOverlay {
        float density;
        public Paint textPaint;
        public int textColor;
        public Paint backgroundPaint;
        public int backgroundColor;
        boolean visible;
        public String[] lines;
        public Rect bounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the full offered size whatever the measure mode. Children are measured by super
        // first.
        widthMeasureSpec = View.MeasureSpec.getSize(widthMeasureSpec);
        heightMeasureSpec = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cache was sized for the old layout.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        // Posted so the measured size is final before the scale is recomputed.
        post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();
                recalculateScale();
                setPosition(offsetX, offsetY, scale, true);
            }
        });
    }


    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations from the placeholder and tile drawables would be ignored.
        return placeholder == who || super.verifyDrawable(who) || tileDrawable == who;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float nextAlpha = 0;
        // The fade lasts 125 ms, with alpha going from 1 to 0. An elapsed time outside 0..125 ends
        // it.
        if (!pending && this.lastFadeTime > 0) {
            if (this.lastFadeTime == 1) lastFadeTime = SystemClock.elapsedRealtime();
            long fadeD = SystemClock.elapsedRealtime() - lastFadeTime;
            if (fadeD < 125 && 0 <= fadeD) {
                nextAlpha = 1 - ((float) fadeD / 125F);
                postInvalidate();
            } else {
                lastFadeTime = 0;
            }
        }
        // With no fade running, children draw normally.
        if (nextAlpha <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (nextAlpha >= 1.0f) {
            transformMatrix.reset();
            getWidth();
            throw null;
        }

        super.dispatchDraw(canvas);
        transformMatrix.reset();
        getWidth();
        throw null;
    }

    private boolean bitmapDirty;
    public Bitmap cachedBitmap;
    private boolean useTiles;
    /**
     * キャッシュ用Bitmapの倍率
     */
    private float cacheScale;

    /**
     * Row-major 4x5 RGBA identity matrix. Entries 0, 6 and 12 are the RGB gains, and 4, 9 and 14
     * are the RGB offsets.
     */
    private float[] colorMatrix = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0,
    };

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) return;
        if (getWidth() <= 0 || getHeight() <= 0) return;
        if (pending) return;
        // Tiled images show the downscaled cache while touching, animating or zoomed below
        // cacheScale. At scale 1 or more, full detail is always drawn.
        boolean paintBitmap = useTiles && (touching || animator != null || scale < cacheScale);
        if (useTiles && scale >= 1f) paintBitmap = false;

        if (textOverlay != null) {
            float scale = this.scale;
            // The margins are divided by scale before the scale is applied, so they land in screen
            // pixels.
            scaleMatrix.setTranslate(layoutParams.leftMargin / scale, layoutParams.topMargin / scale);
            scaleMatrix.postScale(scale, scale);
            canvas.setMatrix(scaleMatrix);

            CaptionOverlay targ = textOverlay;
            if (targ.lines.length != 0) {
                canvas.drawRect(targ.bounds, targ.backgroundPaint);
                // The glow is only drawn while the caption is toggled visible.
                if (targ.visible && !paintBitmap) {
                    targ.textPaint.setShadowLayer(2f * targ.density, 0, 0, 0xff50c0ff);
                } else {
                    targ.textPaint.setShadowLayer(0f, 0, 0, 0);
                }
                targ.textPaint.setAntiAlias(true);
                targ.textPaint.setColor(targ.textColor);

                // Line pitch is the bounds height divided by the number of lines. The first
                // baseline is at -top so ascenders stay inside the bounds.
                int y = targ.bounds.height() / targ.lines.length;
                int yOffset = (int) -targ.textPaint.getFontMetrics().top;
                for (String line : targ.lines) {
                    canvas.drawText(line, 0, yOffset, targ.textPaint);
                    yOffset += y;
                }
            }

            canvas.setMatrix(identityMatrix);
            return;
        }

        // bitmapDirty is only consumed on a cached paint, so an old cache survives until the next
        // one.
        if (bitmapDirty && paintBitmap) {
            // キャッシュ済みのBitmapを破棄して作り直す
            bitmapDirty = false;
            if (this.cachedBitmap != null) {
                this.cachedBitmap.recycle();
                this.cachedBitmap = null;
            }
        }

        CachedImage image = imageView.image;
        // The image asked to be reloaded. The URL is cleared and set again, and nothing is drawn
        // this frame.
        if (image != null && image.isRecycled()) {
            imageView.setImageUrl(null);
            imageView.setImageUrl(url);
            return;
        }

        // コントラストと明るさを調整する
        if ((fadeProgress != 0 || fadeFraction != 0) && colorFilter == null) {
            final float radian90 = (float) Math.PI / 2;
            float x = fadeProgress / 100f;
            if (x < 0) x = 0;
            if (x > 1) x = 1;
            // With x = fadeProgress / 100, a rises slowly from 0 to 1, gain b goes from 1 to 3,
            // and offset c = 255x - 229.5a. At x = 0.5: a ≈ 0.293, b ≈ 1.59, c ≈ 60.3. At x = 1: b
            // = 3, c = 25.5.
            float a = 1 - (float) Math.cos(radian90 * x);
            float b = (1 + a * 2);
            float c = 0xff * x - 229.5f * a;
            colorMatrix[0] = colorMatrix[6] = colorMatrix[12] = b;
            colorMatrix[4] = colorMatrix[9] = colorMatrix[14] = c;
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
        }
        paint.setColorFilter(colorFilter);

        if (paintBitmap) {
            // The cache may still be null after an out-of-memory error; drawing then falls back to
            // the full image.
            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                cachedBitmap = createScaledBitmap();
            }
        }

        if (paintBitmap && cachedBitmap != null) {
            float origWidth = imageWidth;
            float scale = this.scale;
            // Maps cache pixels to the screen. Example: imageWidth 8000, cache width 4096, scale
            // 0.1 gives 800 / 4096 ≈ 0.195.
            float cachedScale = origWidth * scale / cachedBitmap.getWidth();
            Matrix m = transformMatrix;
            m.reset();
            m.setTranslate(layoutParams.leftMargin / cachedScale, layoutParams.topMargin / cachedScale);
            m.postScale(cachedScale, cachedScale);
            canvas.drawBitmap(cachedBitmap, m, paint);
        } else {
            if (image != null) {
                float scale = this.scale;
                Matrix m = transformMatrix;
                m.reset();
                m.setTranslate(layoutParams.leftMargin / scale, layoutParams.topMargin / scale);
                m.postScale(scale, scale);
                paint.setFilterBitmap(true);
                image.draw(canvas, m, paint);
            } else {
                // タイル方式で表示する
                float scale = this.scale;
                Matrix m = transformMatrix;
                m.reset();
                m.setTranslate(layoutParams.leftMargin / scale, layoutParams.topMargin / scale);
                m.postScale(scale, scale);
                // The tile drawable uses the canvas matrix directly, so the matrix is reset right
                // after drawing.
                canvas.setMatrix(m);
                DrawableHolder.FileDrawable drawable = tileDrawable;
                if (drawable != null) {
                    drawable.getPaint().setFilterBitmap(true);
                    drawable.draw(canvas);
                }
            }
        }
        canvas.setMatrix(identityMatrix);

        // 明るさ調整中はスライダーを描く
        if (scaleDetector != null && scaleDetector.isActive()) {
            float density = getResources().getDisplayMetrics().density;
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(density * 2);
            }
            Paint a = borderPaint;
            int w = (int) (density * 4);
            int h = (int) (density * 128);
            int hs = w * 3;
            int x = getWidth() / 2 - w / 2;
            int y = getHeight() / 2 - h / 2;
            int ss = w * 50 / 100;
            int sx = x + ss - hs / 2;
            int sy = (int) (y + h * (100 - fadeProgress) / 100) - hs / 2;
            // The white pass is 1 px larger and is drawn first, so the black pass leaves a white
            // outline.
            for (int i = 1; i >= 0; i--) {
                if (i == 0) a.setColor(Color.BLACK); else a.setColor(Color.WHITE);
                canvas.drawRect(x - i, y - i, x + w + i, y + h + i, a);
                canvas.drawRect(sx - i, sy - i, sx + hs + i, sy + hs + i, a);
            }
        }

        // Marks a frame drawn from the cache, so invalidateTask repaints it at full detail once
        // motion stops.
        drawComplete = paintBitmap && scale >= cacheScale;
    }

    /**
     * Debounced: each call pushes the repaint 100 ms later. It does nothing while detached,
     * because there is no handler.
     */
    public final void scheduleInvalidate() {
        if (getHandler() != null) {
            getHandler().removeCallbacks(invalidateTask);
            getHandler().postDelayed(invalidateTask, 100L);
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (drawable == tileDrawable) invalidate(); else super.invalidateDrawable(drawable);
    }
    private Runnable invalidateTask = new Runnable() {

        /**
         * キャッシュBitmapで描画していたら描き直す
         */
        @Override
        public void run() {
            if (drawComplete) invalidate();
        }
    };

    /**
     * Renders the whole image at cacheScale. It returns null when either size truncates to 0 or
     * memory runs out; the latter also sets outOfMemory.
     */
    private Bitmap createScaledBitmap() {
        CachedImage drawImage = imageView.image;
        float scale = cacheScale;
        // Example: 8000x6000 at cacheScale 0.512 gives 4096x3072.
        int width = (int) (this.imageWidth * scale),
                height = (int) (this.imageHeight * scale);
        Bitmap b = null;
        if (width > 0 && height > 0) {
            if (drawImage != null) {
                try {
                    b = Bitmap.createBitmap(width, height, MateApplication.intentDataDefaults);
                    Canvas c = new Canvas(b);
                    Matrix m = new Matrix();
                    m.postScale(scale, scale);
                    paint.setFilterBitmap(true);
                    drawImage.draw(c, m, paint);
                    c.setMatrix(identityMatrix);
                } catch (OutOfMemoryError e) {
                    outOfMemory = true;
                }
            } else {
                try {
                    b = Bitmap.createBitmap(width, height, MateApplication.intentDataDefaults);
                    Canvas c = new Canvas(b);
                    Matrix m = new Matrix();
                    m.postScale(scale, scale);
                    c.setMatrix(m);
                    DrawableHolder.FileDrawable drawable = tileDrawable;
                    if (drawable != null) drawable.draw(c);
                    c.setMatrix(identityMatrix);
                } catch (OutOfMemoryError e) {
                    outOfMemory = true;
                }
            }
        }

        return b;
    }

    public final void updateLayoutParams() {
        // While frozen, the drawn position does not follow offset changes.
        if (freezePosition) return;

        FrameLayout.LayoutParams lp = layoutParams;
        lp.gravity = Gravity.NO_GRAVITY;
        int viewCenterX = viewWidth / 2;
        int viewCenterY = viewHeight / 2;
        float x = offsetX;
        // Rubber band: only half of the overshoot past panLimit is shown. With panLimitX 100 and
        // offsetX 160, x is 130. The stored offset is left unchanged.
        if (x < -panLimitX) {
            x -= (x + panLimitX) / 2f;
        }
        if (x > panLimitX) {
            x -= (x - panLimitX) / 2f;
        }

        float y = offsetY;
        if (y < -panLimitY) {
            y -= (y + panLimitY) / 2f;
        }
        if (y > panLimitY) {
            y -= (y - panLimitY) / 2f;
        }

        lp.leftMargin = (int) (viewCenterX - (contentWidth / 2f) * scale + x * scale);
        lp.topMargin = (int) (viewCenterY - (contentHeight / 2f) * scale + y * scale);
        // The size stays unscaled; scaling is applied in onDraw.
        lp.width = contentWidth;
        lp.height = contentHeight;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touching = true;
            freezePosition = false;
            dragged = false;
            // Remembered so that a tap which stops an animation does not count as a tap.
            wasAnimating = animator != null;
            gestureHandled = false;
            touchState &= ~(TOUCH_DBLTAP | TOUCH_DBLSCALE);
            if (animator != null) {
                animator.handler.removeCallbacks(animator.frameTask);
                animator = null;
                scheduleInvalidate();
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touching = false;
            scheduleInvalidate();
            break;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownPoint.set(event.getX(), event.getY());
        }
        // The brightness drag runs only when no pinch is active, and the pinch only when no
        // brightness drag is active. Each returns early, so only one gesture runs at a time.
        if (!panDetector.isScaling()) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isActive()) {
                gestureHandled = true;
                return true;
            }
        }
        if (!scaleDetector.isActive()) {
            panDetector.onTouchEvent(event);
            if (panDetector.isScaling()) {
                gestureHandled = true;

                switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scheduleInvalidate();
                    break;
                }
                return true;
            }
        }
        if ((touchState & TOUCH_DBLTAP) != 0) {
            // ダブルタップ後の縦ドラッグで拡大縮小する
            if ((touchState & TOUCH_DBLSCALE) == 0 && action == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - touchDownPoint.y) > touchSlop) {
                touchDownPoint.set(event.getX(), event.getY());
                focusPoint.set(offsetX, offsetY);
                scaleAtGestureStart = scale;
                touchState |= TOUCH_DBLSCALE;
                // Keeps parent views from stealing the vertical drag.
                requestDisallowInterceptTouchEvent(true);
            }
            if ((touchState & TOUCH_DBLSCALE) != 0) {
                float maxMove = 8;
                // The view height counts as 8 units, and scale = start × (1 + 0.5t). Dragging down
                // 1/8 of the height gives 1.5×; dragging up 1/4 gives 0 and is clamped to
                // minScale.
                float t = (event.getY() - touchDownPoint.y) * maxMove / getHeight();
                float scale = scaleAtGestureStart + 0.5f * scaleAtGestureStart * t;
                if (scale < minScale) {
                    scale = minScale;
                }
                applyScale(scale);
                notifyScaleChanged(scale);
                // Keeps the image point under the original touch tracking the finger horizontally
                // at the new scale.
                offsetX = focusPoint.x - (touchDownPoint.x - viewWidth / 2) / scaleAtGestureStart + (event.getX() - viewWidth / 2) / scale;
                offsetY = focusPoint.y - (touchDownPoint.y - viewHeight / 2) / scaleAtGestureStart + (touchDownPoint.y - viewHeight / 2) / scale;
                updateLayoutParams();
            }
        }
        if (tapDetector.onTouchEvent(event)) {
            if (action == MotionEvent.ACTION_UP) {
                // A drag-zoom ends with a snap into limits. A plain double tap toggles zoom at the
                // finger.
                if ((touchState & TOUCH_DBLSCALE) != 0) {
                    touchState &= ~(TOUCH_DBLSCALE | TOUCH_DBLTAP);
                    setPosition(offsetX, offsetY, scale, true);
                } else if ((touchState & TOUCH_DBLTAP) != 0) {
                    // トグル
                    touchState &= ~(TOUCH_DBLSCALE | TOUCH_DBLTAP);
                    zoomAt((int) event.getX(), (int) event.getY());
                }
            }
            return true;
        }
        switch (action) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            gestureHandled = false;
            scheduleInvalidate();
            // Snaps back inside limits unless a fling animation has just started.
            if (animator == null) {
                setPosition(offsetX, offsetY, scale, true);
            }
            break;
        }
        return true;
    }

    public class ZoomAnimator {
        public final Runnable frameTask = new Runnable() {
            @Override
            public void run() {
                // startTime holds the end time, so d is the time remaining.
                long d = startTime - SystemClock.elapsedRealtime();
                if (d <= 0) {
                    onEnd();
                } else {
                    applyFrame(d);
                    handler.post(this);
                }
            }
        };
        private ZoomImageView owner = ZoomImageView.this;
        /**
         * Frames run on the main thread, where the view state lives.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        private final float[] startValues;
        private final float[] endValues;
        /**
         * Set right after the first frame is posted. Because start() runs on the main thread, the
         * value is in place before that frame runs.
         */
        long startTime;
        private final long durationMs;
        private final Interpolator xInterpolator, yInterpolator;

        public ZoomAnimator(long duration, float[] start, float[] end, Interpolator x, Interpolator y) {
            durationMs = duration;
            startValues = start;
            endValues = end;
            xInterpolator = x;
            yInterpolator = y;
        }

        public final void start() {
            handler.removeCallbacks(frameTask);
            handler.post(frameTask);
            startTime = SystemClock.elapsedRealtime() + durationMs;
        }

        public void onEnd() {
            // Removes every pending frame on this animator's own handler. The final frame is then
            // applied exactly.
            handler.removeCallbacksAndMessages(null);
            owner.animator = null;
            applyFrame(0);
            owner.invalidate();
        }

        public final void applyFrame(long remainingMs) {
            float duration = durationMs;
            float remain = duration - remainingMs;
            // Progress from 0 to 1. With 300 ms total and 100 ms left it is about 0.667. The scale
            // always uses the ease-out curve; x and y use their own interpolators.
            float normalized = remain / duration;
            float[] start = startValues, end = endValues;
            ZoomImageView self = owner;
            self.offsetX = start[0] + (end[0] - start[0]) * xInterpolator.getInterpolation(normalized);
            self.offsetY = start[1] + (end[1] - start[1]) * yInterpolator.getInterpolation(normalized);
            self.applyScale(start[2] + (end[2] - start[2]) * decelerator.getInterpolation(normalized));
            owner.updateLayoutParams();
        }
    }

    public void setPosition(float x, float y, float scale, boolean animation) {
        // Any running animation is cancelled before a new target is computed.
        if (animator != null) {
            animator.handler.removeCallbacks(animator.frameTask);
            animator = null;
            scheduleInvalidate();
        }
        // Scale is capped at 50. At or below minScale the image is centred.
        if (scale > 50) {
            scale = 50;
            notifyScaleChanged(scale);
        } else if (scale <= minScale) {
            scale = minScale;
            x = 0;
            y = 0;
            notifyScaleChanged(scale);
        } else {
            // The halves are integer divisions, so odd sizes round down. Example: content 2000,
            // view 1000, scale 1 gives offsets limited to -500..500.
            float lastX = contentWidth / 2 - viewWidth / 2 / scale;
            float lastY = contentHeight / 2 - viewHeight / 2 / scale;

            // If the image does not overflow the view on an axis at this scale, it is centred on
            // that axis.
            if (contentWidth * scale > viewWidth) {
                if (x < -lastX) {
                    x = -lastX;
                }
                if (x > lastX) {
                    x = lastX;
                }
            } else {
                x = 0;
            }

            if (contentHeight * scale > viewHeight) {
                if (y < -lastY) {
                    y = -lastY;
                }
                if (y > lastY) {
                    y = lastY;
                }
            } else {
                y = 0;
            }
        }
        // Already at the target: this only refreshes the layout, which also clears any rubber-band
        // overshoot.
        if (scale == this.scale && x == offsetX && y == offsetY) {
            updateLayoutParams();
            return;
        }
        // Jumps immediately when animation is off globally or not requested.
        if (!MateApplication.isSomeFeatureEnabled(getContext()) || !animation) {
            offsetX = x;
            offsetY = y;
            applyScale(scale);
            updateLayoutParams();
            return;
        }
        this.animator = new ZoomResetAnimator(this, 300, new float[]{
                offsetX, offsetY, this.scale
        }, new float[]{
                x, y, scale
        }, decelerator, decelerator);
        animator.start();
    }

    /**
     * 表示対象の画像からレイアウトを計算する
     */
    public final void recalculateScale() {
        // A running animation would otherwise overwrite the offsets being reset here.
        if (this.animator != null) {
            animator.handler.removeCallbacks(animator.frameTask);
            animator = null;
            scheduleInvalidate();
        }
        float scaleXY = 1, scaleX = 1, scaleY = 1;
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            scaleX = (float) viewWidth / (float) imageWidth;
            scaleY = (float) viewHeight / (float) imageHeight;
        }
        // After the swap, scaleX is the smaller ratio (fit) and scaleY the larger (fill). Example:
        // view 1080x1920, image 2160x1920 gives fit 0.5, fill 1.0, minScale 0.5, zoomLimit 0.55.
        if (scaleX > scaleY) {
            float f = scaleX;
            scaleX = scaleY;
            scaleY = f;
        }
        if (Math.abs(scaleX * (float) imageHeight - scaleY * (float) imageHeight) < 2f) {
            // わずかな差は無視して fitScale と fillScale を同じにする
            scaleY = scaleX;
        }
        scaleXY = scaleX;

        // An image that already fits is never shown below its natural size.
        if (imageWidth <= viewWidth && imageHeight <= viewHeight) {
            // 縮小しない画像はスケール調整しない
            minScale = 1f;
        } else {
            minScale = scaleXY;
        }
        fitScale = scaleXY;
        fillScale = scaleY;
        zoomLimit = 1.1f * scaleXY;

        contentWidth = imageWidth;
        contentHeight = imageHeight;

        offsetX = 0;
        offsetY = 0;
        if (textMode) {
            if (minScale != 1) {
                applyScale(minScale);
            } else {
                applyScale(scaleXY);
            }
        } else if (1 <= scaleXY && scaleXY < 1.01) {
            applyScale(minScale);
        } else {
            applyScale(scaleXY);
        }

        if (width < 0 && imageHeight < 0) {
            cacheScale = Float.MIN_VALUE;
            useTiles = false;
        } else {
            // The cache side is the probed texture size (at least 1024), capped at twice the
            // longest screen side. Example: a 4096 probe on a 1080x2340 screen gives 4096, so an
            // 8000x6000 image gets cacheScale 0.512 and uses tiles.
            int maxCacheSize = Math.max(TextureSizeProbe.maxTextureSize, 1024);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int textureLimit = Math.min(maxCacheSize, Math.max(dm.widthPixels, dm.heightPixels) * 2);
            if (imageWidth > imageHeight) {
                cacheScale = (float) textureLimit / (float) imageWidth;
            } else {
                cacheScale = (float) textureLimit / (float) imageHeight;
            }
            useTiles = imageWidth > textureLimit || imageHeight > textureLimit;
        }
        updateLayoutParams();
    }

    /**
     * 新しい画像を表示する
     *
     * @param url 画像のURL
     */
    public void setUrl(String url) {
        // The same URL, including null again, is ignored.
        if (TextUtils.equals(this.url, url)) return;
        fadeFraction = 0; fadeProgress = 0;
        this.colorFilter = null;

        pending = true;
        this.url = url;
        this.bitmapDirty = true;
        this.outOfMemory = false;
        exifData = null;
        pendingDecode = null;
        lastFadeTime = 0;
        if (url != null) {
            // With this prefix, the rest of the URL is shown as text and nothing is loaded.
            textMode = url.startsWith("aa:");
            useTiles = true;
            if (textMode) {
                this.pending = false;
                String text = url.substring(3);
                if (textOverlay == null) {
                    textOverlay = new CaptionOverlay();
                }
                CaptionOverlay cap = textOverlay;
                Context context = getContext();

                // The paint and colours are created once per view and reused for later texts. The
                // alpha is forced to opaque.
                if (cap.textPaint == null) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    cap.textPaint = new Paint();
                    cap.textPaint.setAntiAlias(true);
                    cap.textPaint.setSubpixelText(true);
                    cap.textPaint.setTypeface(Prefs.getTypeface(context));
                    cap.backgroundColor = 0xff000000 | ThemeStyle.from(context).windowBackgroundColor;
                    cap.textColor = 0xff000000 | ThemeStyle.from(context).resBodyTextColor;
                    SettingsHolder.ViewSettings ds = (SettingsHolder.ViewSettings) MateApplication.dispatch(
                            new Object[0], -517908556, 517908567, (int) System.currentTimeMillis());
                    cap.textPaint.setTextSize(dm.density * ds.primaryScale);
                    cap.backgroundPaint = new Paint();
                    cap.backgroundPaint.setColor(cap.backgroundColor);
                    cap.density = dm.density;
                }
                // Lines are split on newlines, dropping the spaces before each newline.
                cap.lines = text.split(" *\n");
                int width = (int) AutoSizeTextView.measureMaxWidth(cap.textPaint, cap.lines);
                Paint.FontMetrics fm = cap.textPaint.getFontMetrics();
                cap.bounds.right = width;
                cap.bounds.bottom = (int) ((fm.bottom - fm.top) * cap.lines.length);
                // The text block takes the place of the image size, so zooming and panning treat
                // it like an image.
                imageWidth = textOverlay.bounds.width();
                imageHeight = textOverlay.bounds.height();
            }
            else {
                textOverlay = null;
                imageView.setImageUrl(url);
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            useTiles = false;
            imageView.setImageUrl(null);
        }
        recalculateScale();
    }

    public final ExifData getExifData() {
        // Looked up lazily once per URL; setUrl clears it.
        if (exifData == null && url != null) {
            exifData = MateApplication.getExitInfoStore().getForUrl(url);
        }
        return exifData;
    }

    public void setOnEventListener(ZoomListener l) {
        eventListener = l;
    }

    /**
     * 画面を埋める倍率にして画像の端へスクロールする
     *
     * @param toTop スクロールする端の向き
     */
    public final void scrollToEdge(boolean toTop) {
        float scale = this.fillScale;
        // Scrolls along the axis on which the content is relatively larger. The offset is set to
        // the farthest in-bounds value, with its sign chosen by toTop.
        float scaleX = Math.abs((float) contentWidth / viewWidth);
        float scaleY = Math.abs((float) contentHeight / viewHeight);

        float offsetX = 0, offsetY = 0;
        if (scaleX < scaleY) {
            offsetY = contentHeight / 2 - viewHeight / 2 / scale;
            if (!toTop) {
                offsetY = -offsetY;
            }
        } else {
            offsetX = contentWidth / 2 - viewWidth / 2 / scale;
            if (toTop) {
                offsetX = -offsetX;
            }
        }
        setPosition(offsetX, offsetY, scale, true);
        notifyScaleChanged(scale);
    }

    private void notifyScaleChanged(float newScale) {
        // Nothing is reported while a load is pending.
        if (!pending && eventListener != null) {
            eventListener.onScaleChanged(newScale);
        }
    }

    /** 倍率を設定し、移動できる範囲を計算し直す */
    private void applyScale(float newScale) {
        scale = newScale;
        // Example: content 2000, view 1000, scale 2 gives 1000 - 250 = 750.
        panLimitX = contentWidth / 2f - viewWidth / 2f / newScale;
        if (panLimitX < 0) panLimitX = 0;
        panLimitY = contentHeight / 2f - viewHeight / 2f / newScale;
        if (panLimitY < 0) panLimitY = 0;
    }

    private void zoomAt(int focusX, int focusY) {
        // Below 4× (or below fill) this zooms in one step; otherwise it returns to minScale.
        if (scale < fillScale || scale < 4) {
            // 現在のオフセット座標系
            float originX = offsetX + (viewWidth / 2 - focusX) / scale;
            float originY = offsetY + (viewHeight / 2 - focusY) / scale;
            float nextScale = 1;
            if (scale < 1) nextScale = 1;
            // The next step is 1, or the next whole number at scale 1 or above. If fit or fill
            // lies in between, that is used instead. Example: from 0.5 with fill 0.9 the step is
            // 0.9.
            if (scale >= 1) nextScale = (int) (scale + 1);
            // 適当な感じでより大きいスケールを選ぶ
            float candidate = nextScale;
            if (scale < fitScale && nextScale >= fitScale && Math.abs(scale - fitScale) > 0.01f) {
                candidate = fitScale;
            } else if (scale < fillScale && nextScale >= fillScale && Math.abs(scale - fillScale) > 0.01f) {
                candidate = fillScale;
            }
            // The candidate is compared at 1% precision, so a step to the same scale is skipped.
            if ((int) (100 * candidate) != (int) (100 * scale)) nextScale = candidate;
            if (scale < 1 && nextScale >= 1) nextScale = 1;
            setPosition(originX, originY, nextScale, true);
            notifyScaleChanged(nextScale);
            return;
        }
        if (animator != null) {
            animator.handler.removeCallbacks(animator.frameTask);
            animator = null;
            scheduleInvalidate();
        }
        setPosition(0, 0, minScale, true);
        notifyScaleChanged(minScale);
    }
}
