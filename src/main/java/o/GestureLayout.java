/*
 * Lays out children and takes over swipe gestures made across them through a SwipeDetector,
 * drawing a face or arrow plus the hint label for the current direction at the centre while a
 * gesture is in progress. onInterceptTouchEvent and onTouchEvent feed touches to the detector.
 * Once gestureStep is above 0 and either a second step arrives or gestureStartDelay has passed,
 * gestureActive is set, touches are withheld from children and the view redraws. The detector
 * calls back onGesture, which reports the code of the hint registered with addHint for the last
 * direction, plus screen-edge flags, to the OnGestureListener. onGestureChanged clears
 * gestureActive when the gesture is cancelled.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class GestureLayout extends LinearLayout implements SwipeDetector.GestureListener {
    /**
     * Scratch object reused by every draw of every instance so drawing allocates nothing.
     */
    private static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private static final String[] kaomojiLeft;
    private static final String[] kaomojiRight;
    private static final String[] kaomojiUp;
    private static final String[] kaomojiDown;
    private final Rect textBounds;
    private final float primaryTextSize;
    private final float secondaryTextSize;
    private final Paint paint;
    private final Random random;
    private final int iconSize;
    /**
     * One GestureInfo is reused for every reported gesture, so the next gesture overwrites the
     * fields a listener was given.
     */
    private final GestureLayout.GestureInfo touchInfo;
    /**
     * Keyed by the detector's direction value, the level passed to addHint.
     */
    public final SparseArray<GestureLayout.GestureHint> hints;
    public final SwipeDetector detector;
    /**
     * When set, dispatchDraw shows an arrow for the direction instead of a random face.
     */
    private boolean exclusive;
    private boolean gestureEnabled;
    private int strokeColor;
    /**
     * Milliseconds after the first detected step before a single-step gesture is shown and takes
     * touches; 0 takes them at once.
     */
    private long gestureStartDelay;
    /**
     * Event time at which the detector first reported the gesture; it also seeds the face choice.
     */
    private long downTime;
    private int fillColor;
    private View.OnKeyListener keyListener;
    private View.OnTouchListener touchListener;
    public OnGestureListener gestureListener;
    private Lifecycle lifecycle;
    /**
     * True while the gesture overlay is drawn and touch events are kept from the children.
     */
    public boolean gestureActive;

    public GestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textBounds = new Rect();
        this.paint = new Paint();
        this.random = new Random();
        this.touchInfo = new GestureLayout.GestureInfo();
        this.hints = new SparseArray<>();
        this.exclusive = false;
        this.gestureEnabled = true;
        this.gestureStartDelay = 0L;
        // 24dp in pixels, e.g. 48 px at density 2; stroke points within this distance of the left
        // or right screen edge are flagged in onGesture.
        this.iconSize = (int) (24.0F * context.getResources().getDisplayMetrics().density);
        this.detector = new SwipeDetector(context, this);
        // The layout editor gets fixed sizes and skips theme and lifecycle lookups; the overlay is
        // never drawn there.
        if (this.isInEditMode()) {
            this.primaryTextSize = 10.0F;
            this.secondaryTextSize = 10.0F;
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The theme's primary text colour becomes the outline and shadow colour of the overlay
            // text.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColorPrimary});
            this.strokeColor = array.getColorStateList(array.getIndex(0)).getDefaultColor();
            array.recycle();
            // Inverted text colour with full alpha.
            this.fillColor = this.strokeColor ^ 16777215 | -16777216;
            // For example black text (0xFF000000) gives a white fill drawn with a black outline.
            this.paint.setColor(this.fillColor);
            this.paint.setStrokeWidth(2.0F * metrics.density);
            this.paint.setShadowLayer(metrics.density * 2.0F, 0.0F, 1.0F, this.strokeColor);
            this.paint.setAntiAlias(true);
            this.primaryTextSize = 20.0F * metrics.density;
            this.secondaryTextSize = 20.0F * metrics.density;
            this.setWillNotDraw(false);
            // -1 is View.NO_ID, so the fixed id is applied only when the layout set none.
            if (this.getId() == -1) {
                this.setId(R.id.gesture_layout);
            }

            // Without a lifecycle, onGesture reports gestures whatever state the screen is in.
            if (context instanceof LifecycleOwner) {
                this.lifecycle = ((LifecycleOwner) context).getLifecycle();
            }
        }

    }

    public void setGestureStartDelay(long gestureStartDelay) {
        this.gestureStartDelay = gestureStartDelay;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A gesture is already under way: every event goes to the detector, and interception
        // starts once the gesture is active.
        if (this.detector.gestureStep > 0) {
            this.detector.onTouchEvent(event);
            // With a 300 ms delay, a first-step move 200 ms after downTime leaves children
            // receiving events while one at 350 ms takes them; a second step takes them at once.
            // Once set, gestureActive stays true until onGestureChanged clears it.
            if (this.detector.gestureStep > 1 || event.getEventTime() - this.downTime > this.gestureStartDelay) {
                if (!this.gestureActive) {
                    this.gestureActive = true;
                }

                this.invalidate();
            }

            return this.gestureActive;
        } else if (this.gestureEnabled && GestureSettings.getInstance(this.getContext()).gestureEnabled && this.detector.onTouchEvent(event)) {
            this.downTime = event.getEventTime();
            // With no delay the touch is taken immediately; otherwise children keep getting events
            // until onInterceptTouchEvent sees the delay pass.
            if (this.gestureStartDelay == 0L) {
                if (!this.gestureActive) {
                    this.gestureActive = true;
                }

                return true;
            } else {
                if (this.gestureActive) {
                    this.gestureActive = false;
                }

                return super.onInterceptTouchEvent(event);
            }
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    public void setOnTouchListener2(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setOnGestureListener(OnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The swipe length preference is read again on each focus change, so a changed setting
        // applies when the window regains focus.
        this.detector.setSensitivity(Prefs.getIntPref(Prefs.gestureLength));
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child that claims the touch cancels the gesture by setting the step to -1.
        // The listener's onGestureChanged runs only when a gesture had started.
        if (disallowIntercept) {
            if (this.detector.gestureStep > 0) {
                this.detector.gestureStep = -1;
                this.detector.listener.onGestureChanged();
            } else {
                this.detector.gestureStep = -1;
            }
        }

        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The extra listener only observes; its return value is ignored.
        if (this.touchListener != null) {
            this.touchListener.onTouch(this, event);
        }

        // Returning true whenever gestures are enabled keeps the rest of this touch's events
        // coming here.
        if (this.gestureEnabled && GestureSettings.getInstance(this.getContext()).gestureEnabled) {
            if (this.detector.onTouchEvent(event)) {
                this.downTime = event.getEventTime();
                if (!this.gestureActive) {
                    this.gestureActive = true;
                }
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlay is drawn after the children so it appears on top of them.
        super.dispatchDraw(canvas);
        if (!this.isInEditMode()) {
            if (this.detector.gestureStep > 0 && this.gestureActive) {
                int centerX = this.getMeasuredWidth() / 2;
                int centerY = this.getMeasuredHeight() / 2;
                String text;
                if (this.exclusive) {
                    text = DigitUtils.toArrowString(this.detector.lastDirection);
                } else {
                    // The seed keeps the same face for the whole gesture.
                    this.random.setSeed(this.downTime);
                    int digit = 0;
                    if (this.detector.gestureStep > 0) {
                        SwipeDetector detector = this.detector;
                        // gestureStep - 1 selects the step of the stroke; a result of 2, 4, 6 or 8
                        // picks the down, left, right or up face list, and any other value draws
                        // empty text.
                        digit = DigitUtils.getDigit(detector.lastDirection, detector.gestureStep - 1);
                    }

                    switch (digit) {
                        case 2:
                            text = kaomojiDown[this.random.nextInt(kaomojiDown.length)];
                            break;
                        case 4:
                            text = kaomojiLeft[this.random.nextInt(kaomojiLeft.length)];
                            break;
                        case 6:
                            text = kaomojiRight[this.random.nextInt(kaomojiRight.length)];
                            break;
                        case 8:
                            text = kaomojiUp[this.random.nextInt(kaomojiUp.length)];
                            break;
                        default:
                            text = "";
                            break;
                    }
                }

                this.paint.setTextSize(this.primaryTextSize);
                this.paint.getTextBounds(text, 0, text.length(), this.textBounds);
                Paint.FontMetrics metrics = fontMetrics;
                this.paint.getFontMetrics(metrics);
                // The text is centred on its measured width, and its baseline is raised by the
                // font's bottom so the face sits just above the centre line.
                this.drawOutlinedText(canvas, centerX - this.textBounds.right / 2, (int) ((float) centerY - metrics.bottom), text);
                GestureLayout.GestureHint hint = this.hints.get(this.detector.lastDirection);
                if (hint != null) {
                    this.paint.setTextSize(this.secondaryTextSize);
                    this.paint.getTextBounds(hint.label, 0, hint.label.length(), this.textBounds);
                    // The label goes below the centre: subtracting the negative top moves its
                    // baseline down by the font's height above the baseline, plus a fifth of the
                    // label's height as a gap.
                    this.drawOutlinedText(canvas, centerX - this.textBounds.right / 2, (int) ((float) centerY - metrics.top + (float) (this.textBounds.height() / 5)), hint.label);
                }
            }

        }
    }

    /**
     * Draws the stroke in the text colour first and the fill over it; the paint is left in fill
     * style with the fill colour, which later draws rely on.
     */
    private void drawOutlinedText(Canvas canvas, int x, int y, String text) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.strokeColor);
        canvas.drawText(text, (float) x, (float) y, this.paint);
        this.paint.setColor(this.fillColor);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, (float) x, (float) y, this.paint);
    }

    @Override
    public final void onGesture(int gesture, PointF start, PointF end) {
        // A gesture is reported only while the window has focus and, when a lifecycle is known,
        // the screen is at least resumed; the view is redrawn in every case.
        if (this.gestureListener != null && this.hasWindowFocus()) {
            if (this.lifecycle == null || this.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                int edgeSize = this.iconSize;
                int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                this.touchInfo.index = gesture;
                GestureLayout.GestureInfo info = this.touchInfo;
                float leftEdge = (float) edgeSize;
                float rightEdge = (float) (screenWidth - edgeSize);
                // 4 marks a stroke point near the left screen edge, 8 one near the right edge.
                int startLeft = start.x < leftEdge ? 4 : 0;
                int startRight = start.x > rightEdge ? 8 : 0;
                int endLeft = end.x < leftEdge ? 4 : 0;
                int endRight = end.x > rightEdge ? 8 : 0;
                // On a 1080 px screen with 48 px edges, a stroke from x=20 to x=1050 gives 4 | 8 =
                // 12; flags from both ends merge, so 4 means either end was near the left edge.
                info.edges = startRight | startLeft | endLeft | endRight;
                GestureLayout.GestureHint hint = this.hints.get(this.detector.lastDirection);
                // Code 0 is sent when no hint matches the direction or the view is not shown, so
                // the listener still hears of the gesture.
                if (hint != null && this.isShown()) {
                    this.gestureListener.onGesture(this, hint.code, this.touchInfo);
                } else {
                    this.gestureListener.onGesture(this, 0, this.touchInfo);
                }
            }
        }

        this.invalidate();
    }

    @Override
    public final void onGestureChanged() {
        this.invalidate();
        // Only a cancelled gesture (step -1) clears the active flag; other step changes just
        // redraw.
        if (this.detector.gestureStep == -1 && this.gestureActive) {
            this.gestureActive = false;
        }

    }

    /**
     * Adding a hint with a level already present replaces the earlier hint; returns this so calls
     * can be chained.
     */
    public final GestureLayout addHint(int code, int level, int labelResId) {
        this.hints.put(level, new GestureLayout.GestureHint(code, level, this.getResources().getString(labelResId)));
        return this;
    }

    public void setGestureExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void setGestureEnable(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setOnInterceptKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children see the key first; the intercept listener gets only keys none of them handled.
        boolean handled = super.dispatchKeyEvent(event);
        if (!handled && this.keyListener != null) {
            View.OnKeyListener listener = this.keyListener;
            int keyCode = event.getKeyCode();
            handled = listener.onKey(this, keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    static {
        // Face lists for left, right, up and down strokes; dispatchDraw picks one with a random
        // index seeded by downTime.
        kaomojiLeft = new String[]{" (\u3000 ﾟДﾟ)", " (・∀・)つ", " (\u3000;ﾟ∀ﾟ)", " ⊃｡Д｡)⊃", " (*´･ω･)", " (\u3000´д)", " （\u3000＾ω＾）", " ≡ﾟДﾟ)"};
        kaomojiRight = new String[]{"(ﾟ∀ﾟ;\u3000) ", "⊂（ﾟДﾟ⊂⌒  ", "(･ω･｀* ) ", "(д｀\u3000) ", "Σ(´Д｀\u3000） ", "（＾ω＾\u3000） ", "(ﾟДﾟ≡ "};
        kaomojiUp = new String[]{" (｀･ω･´) ", " ∩( ・ω・)∩ ", " m9(^Д^)9m ", " ＼(＾o＾)／ ", " ┐(´ー｀)┌ "};
        kaomojiDown = new String[]{" m(_ _)m ", " （・Ａ・） ", " （´･∀･`） ", " (;∀；) ", " (-＿-) "};
    }

    /**
     * Mutable details of the latest gesture: the value the detector passed to onGesture and the
     * edge flags.
     */
    public static final class GestureInfo {
        public int index;
        public int edges;
    }

    /**
     * The label drawn and the code reported for one gesture direction.
     */
    public static final class GestureHint {
        public final String label;
        public final int code;
        private int level;

        public GestureHint(int code, int level, String label) {
            this.code = code;
            this.level = level;
            this.label = label;
        }
    }

    /**
     * GestureLayout ignores the returned value.
     */
    public interface OnGestureListener {
        public abstract boolean onGesture(GestureLayout layout, int code, GestureInfo info);
    }
}
