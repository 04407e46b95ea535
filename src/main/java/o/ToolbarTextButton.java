/*
 * Checkable toolbar button view that draws either a centered image or, when no image is set,
 * centered multi-line text with an optional shadow. Layout attributes supply text size, text
 * colors, image, text and an icon tint picked from the theme, and the background is the theme's
 * check drawable. Text is laid out lazily into a StaticLayout that is dropped whenever the text,
 * size or width changes, and the text color follows the drawable state.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;

public class ToolbarTextButton extends View implements Checkable {
    public Drawable imageDrawable;
    private int textShadowColor;
    private ColorStateList textColors;
    private int textColor;
    private static final int[] CHECKED_STATE_SET = {16842912};
    /**
     * One paint is shared by every instance, so the typeface set in the constructor affects all
     * buttons; onDraw sets size and color before each use.
     */
    private static final TextPaint TEXT_PAINT = new TextPaint();
    private static int instanceCount = 0;
    /**
     * Each instance takes the next counter value, e.g. the first gets ToolbarTextButton0.
     */
    private String tag = "ToolbarTextButton" + instanceCount++;
    private Layout textLayout = null;
    private float textSize;
    private ThemeStyle theme = null;
    private int imageColorFilter = 0;
    private CharSequence text = null;
    private int textResId;
    /**
     * Bit 2 holds the checked state; setChecked keeps the other bits.
     */
    private int checkState = 0;

    public ToolbarTextButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.theme = ThemeStyle.from(context);
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ToolbarTextButton);
            // Falls back to 14 pixels when the attribute is absent.
            this.textSize = typedArray.getDimensionPixelSize(R.styleable.ToolbarTextButton_android_textSize, 14);
            ColorStateList colorStateList = typedArray.getColorStateList(R.styleable.ToolbarTextButton_android_textColor);
            Drawable drawable = typedArray.getDrawable(R.styleable.ToolbarTextButton_android_src);
            CharSequence text = typedArray.getText(R.styleable.ToolbarTextButton_android_text);
            // -1 means no tint; any other value indexes ThemeStyle.INDEXES_4, whose entry 0 to 3
            // picks the toolbar, primary, tabbar or secondary text color.
            int iconColor = typedArray.getInt(R.styleable.ToolbarTextButton_iconColor, -1);
            typedArray.recycle();
            if (drawable != null && iconColor != -1) {
                int tintColor = 0;
                int colorIndex = ThemeStyle.INDEXES_4[iconColor];
                if (colorIndex == 0) {
                    tintColor = this.theme.toolbarTextColor;
                } else if (colorIndex == 1) {
                    tintColor = this.theme.textPrimaryColor;
                } else if (colorIndex == 2) {
                    tintColor = this.theme.tabbarTextColor;
                } else if (colorIndex == 3) {
                    tintColor = this.theme.textSecondaryColor;
                }
                // A zero color, from an unmatched index or a zero theme color, leaves the drawable
                // untinted.
                if (tintColor != 0) {
                    drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                }
            }
            setImageDrawable(drawable);
            setText(text);
            setTextColors(colorStateList);
            this.theme.applyViewStyle(this, attributeSet);
        }
        if (Prefs.hasFontPath()) {
            TEXT_PAINT.setTypeface(Prefs.getFontPathTypeface());
        }
        setBackgroundDrawable(this.theme.getCheckDrawable());
    }

    public void setTextColors(ColorStateList colorStateList) {
        this.textColors = colorStateList;
        updateTextColor();
    }

    /**
     * Invalidates only on a change; onDraw draws the shadow only when this color's alpha byte is
     * non-zero.
     */
    public void setTextShadowColor(int color) {
        if (this.textShadowColor != color) {
            this.textShadowColor = color;
            invalidate();
        }
    }

    /**
     * Only a non-zero color is applied to the current image; the stored value is also applied to
     * images set later through setImageDrawable.
     */
    public void setImageColorFilter(int color) {
        if (this.imageColorFilter != color) {
            this.imageColorFilter = color;
            Drawable drawable = this.imageDrawable;
            if (drawable != null && color != 0) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public static void setImageColorFilter(ToolbarTextButton toolbarTextButton, int color) {
        toolbarTextButton.setImageColorFilter(color);
    }

    /**
     * Press changes are ignored while the view is not clickable.
     */
    @Override
    public void setPressed(boolean pressed) {
        if (isClickable()) {
            super.setPressed(pressed);
        }
    }

    public static void setImageDrawable(ToolbarTextButton toolbarTextButton, Drawable drawable) {
        toolbarTextButton.setImageDrawable(drawable);
    }

    /**
     * Only a width change drops the text layout, because the layout wraps to the width; height is
     * handled at draw time by centering.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth) {
            this.textLayout = null;
        }
    }

    /**
     * Passing the current drawable again does nothing. A new drawable gets the stored color
     * filter, and a BitmapDrawable is centered.
     */
    public void setImageDrawable(Drawable drawable) {
        if (this.imageDrawable != drawable) {
            this.imageDrawable = drawable;
            if (drawable != null && this.imageColorFilter != 0) {
                drawable.setColorFilter(this.imageColorFilter, PorterDuff.Mode.SRC_IN);
            }
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                ((BitmapDrawable) drawable).setGravity(Gravity.CENTER);
            }
            requestLayout();
        }
    }

    /**
     * When only one dimension has mode 1073741824, the other is clamped to the smaller of the two
     * sizes; e.g. width 48 with that mode and height 100 with another mode gives 48 by 48.
     * Otherwise the given sizes are used as they are.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == 1073741824 && heightMode != 1073741824) {
            height = Math.min(width, height);
        }
        if (heightMode == 1073741824 && widthMode != 1073741824) {
            width = Math.min(height, width);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Keeps textColor in step with pressed, checked and other drawable states.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateTextColor();
    }

    /**
     * Uses 0 when no color matches the state, and invalidates only when the color changes.
     */
    private void updateTextColor() {
        if (this.textColors != null) {
            int colorForState = this.textColors.getColorForState(getDrawableState(), 0);
            if (this.textColor != colorForState) {
                this.textColor = colorForState;
                invalidate();
            }
        }
    }

    /**
     * An image takes precedence, so text is drawn only while no image is set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = TEXT_PAINT;
        Drawable drawable = this.imageDrawable;
        if (drawable == null) {
            if (this.text != null) {
                textPaint.setTextSize(this.textSize);
                if (this.textLayout == null) {
                    // Wraps to the current width and is cached until the text, text size or width
                    // changes.
                    this.textLayout = new StaticLayout(this.text, textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
                }
                // Centers the text block vertically; e.g. a view height of 48 and a layout height
                // of 20 give textTop 14.
                int textTop = (getHeight() / 2) - (this.textLayout.getHeight() / 2);
                // draw the shadow only when its color is not fully transparent
                if ((this.textShadowColor >>> 24) > 0) {
                    textPaint.setColor(this.textShadowColor);
                    // The shadow is the same layout drawn dimenRound pixels higher with the shared
                    // paint, before the text is drawn over it.
                    int shadowTop = textTop - this.theme.dimenRound;
                    canvas.translate(0.0f, shadowTop);
                    this.textLayout.draw(canvas);
                    canvas.translate(0.0f, -shadowTop);
                }
                textPaint.setColor(this.textColor);
                canvas.translate(0.0f, textTop);
                this.textLayout.draw(canvas);
                canvas.translate(0.0f, -textTop);
                return;
            }
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Draws the image at its intrinsic size, centered and unscaled; e.g. a 24 by 24 image in a
        // 48 by 48 view gets bounds 12 to 36 on both axes.
        int left = (getWidth() / 2) - (intrinsicWidth / 2);
        int top = (getHeight() / 2) - (intrinsicHeight / 2);
        drawable.setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight);
        // A disabled image is faded by theme.disabledAlpha.
        if (!isEnabled()) {
            // disabledAlpha is a fraction, e.g. 0.5 gives alpha 127 after truncation.
            drawable.setAlpha((int) (this.theme.disabledAlpha * 255.0f));
        } else {
            drawable.setAlpha(255);
        }
        drawable.draw(canvas);
    }

    /**
     * Only a LevelListDrawable reacts, and its newly current child is centered if it is a
     * BitmapDrawable; other images ignore the call.
     */
    public void setImageLevel(int level) {
        Drawable drawable = this.imageDrawable;
        if (drawable instanceof LevelListDrawable) {
            LevelListDrawable levelListDrawable = (LevelListDrawable) drawable;
            levelListDrawable.setLevel(level);
            Drawable current = levelListDrawable.getCurrent();
            if (current instanceof BitmapDrawable) {
                ((BitmapDrawable) current).setGravity(Gravity.CENTER);
            }
            invalidate();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for the checked state merged below.
        int[] onCreateDrawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(onCreateDrawableState, CHECKED_STATE_SET);
        }
        return onCreateDrawableState;
    }

    @Override
    public boolean isChecked() {
        return (this.checkState & 2) != 0;
    }

    @Override
    public void setChecked(boolean checked) {
        int oldState = this.checkState;
        // Sets or clears bit 2 and keeps the rest; e.g. state 3 with checked false becomes 1, and
        // state 1 with checked true becomes 3.
        this.checkState = (checked ? 2 : 0) | (oldState & (-3));
        if (this.checkState != oldState) {
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Resource 0 gives empty text. The id is compared before loading so a repeated id is skipped,
     * and it is stored after setText(CharSequence) has reset it to -1.
     */
    public void setText(int resId) {
        if (this.textResId != resId) {
            if (resId == 0) {
                setText("");
            } else {
                setText(getContext().getString(resId));
            }
            this.textResId = resId;
        }
    }

    public void setText(CharSequence charSequence) {
        // -1 marks text that did not come from a resource, so a later setText(int) with any id
        // reloads.
        this.textResId = -1;
        this.text = charSequence;
        this.textLayout = null;
        invalidate();
        requestLayout();
    }

    public void setTextSize(float sizeSp) {
        // The unit 2 is COMPLEX_UNIT_SP, so sizeSp is in sp and is stored in pixels.
        float applyDimension = TypedValue.applyDimension(2, sizeSp, getResources().getDisplayMetrics());
        // An unchanged size skips the redraw; no relayout is requested, since onMeasure does not
        // depend on the text.
        if (this.textSize != applyDimension) {
            this.textSize = applyDimension;
            this.textLayout = null;
            invalidate();
        }
    }

    static {
        // Anti-aliasing is set once on the shared paint when the class loads.
        TEXT_PAINT.setAntiAlias(true);
    }
}
