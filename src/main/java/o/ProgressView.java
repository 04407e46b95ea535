/*
 * Progress bar that paints a tinted background and, clipped to the filled fraction, a tinted
 * animated loading drawable over it. Both drawables are made lazily on first draw or on becoming
 * visible, and measuring then uses the loading drawable's height. Changes to progress or max start
 * or stop its animation and redraw.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import jp.lorvavan.a2chMate.R;

public class ProgressView extends View {
    private Drawable backgroundDrawable;
    public int max;
    private int progress;
    private Drawable progressDrawable;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
    }

    /**
     * The check uses progressDrawable alone, so both drawables are created together once. The
     * callback lets the animated drawable invalidate this view, which verifyDrawable accepts, and
     * requestLayout makes onMeasure run again with the new intrinsic height.
     */
    private void ensureDrawables() {
        if (this.progressDrawable == null) {
            ThemeStyle t = ThemeStyle.from(getContext());

            Drawable drawable = new LoadingDrawable(t.resources);
            drawable.setColorFilter(t.progressBarPrimaryColor, PorterDuff.Mode.SRC_IN);
            this.progressDrawable = drawable;

            this.progressDrawable.setCallback(this);

            drawable = t.resources.getDrawable(R.drawable.loading_base);
            // mutate keeps the tint from reaching other users of the same resource drawable.
            drawable.mutate().setColorFilter(t.progressBarBackgroundColor, PorterDuff.Mode.SRC_IN);
            this.backgroundDrawable = drawable;

            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureDrawables();

        // A max of zero or less draws nothing, which also keeps the division below from dividing
        // by zero.
        if (this.max > 0 && this.backgroundDrawable != null && this.progressDrawable != null) {
            int saveCount = canvas.save();
            try {
                this.backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
                this.backgroundDrawable.draw(canvas);

                // Example: width 200, progress 30 and max 100 clip the fill to 60 pixels;
                // restoreToCount removes the clip afterwards.
                canvas.clipRect(0, 0, getWidth() * this.progress / this.max, getHeight());
                this.progressDrawable.setBounds(0, 0, getWidth(), getHeight());
                this.progressDrawable.draw(canvas);
            } finally {
                canvas.restoreToCount(saveCount);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return (who == this.progressDrawable) || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the drawables exist the preferred height is zero; after that the width asks for
        // the spec's full size.
        if (this.progressDrawable != null) {
            int h = this.progressDrawable.getIntrinsicHeight();
            setMeasuredDimension(
                    resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
                    resolveSize(h, heightMeasureSpec));
        } else {
            setMeasuredDimension(
                    resolveSize(0, widthMeasureSpec),
                    resolveSize(0, heightMeasureSpec));
        }
    }

    @Override
    public void setVisibility(int v) {
        // 0 is View.VISIBLE.
        if (v == 0) {
            ensureDrawables();
        }

        super.setVisibility(v);
    }

    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            updateAnimation();
        }
    }

    public void setMax(int max) {
        if (this.max != max) {
            this.max = max;
            updateAnimation();
        }
    }

    private void updateAnimation() {
        Drawable d = this.progressDrawable;
        if ((d instanceof Animatable)) {
            Animatable animatable = (Animatable) d;

            // The animation runs until progress equals max exactly.
            if (this.progress != this.max) {
                animatable.start();
            } else {
                animatable.stop();
            }
        }

        invalidate();
    }

    public void setProgress(int progress, int max) {
        setMax(max);
        setProgress(progress);
    }
}
