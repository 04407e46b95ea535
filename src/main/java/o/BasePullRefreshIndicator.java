package o;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class BasePullRefreshIndicator implements PullRefreshLayout.OnPullListener {
    private static Interpolator interpolator = new DecelerateInterpolator(0.8f);
    /**
     * Shared by all instances to avoid allocating per frame; its values hold only right after
     * getFontMetrics fills it.
     */
    private static Paint.FontMetrics sharedFontMetrics = new Paint.FontMetrics();
    private Drawable[] arrowDrawables = new Drawable[3];
    private String[] messages;
    private ThemeStyle theme;
    private Paint textPaint;

    public BasePullRefreshIndicator(Context context) {
        Resources resources = context.getResources();
        resources.getDisplayMetrics();
        this.theme = ThemeStyle.from(context);
        this.arrowDrawables[0] = resources.getDrawable(2131231101);
        this.arrowDrawables[1] = resources.getDrawable(2131231102);
        this.arrowDrawables[2] = resources.getDrawable(2131231103);
        // mutate() gives each arrow its own state, so the tint does not reach other users of the
        // same resource.
        for (int i = 0; i < 3; i++) {
            Drawable mutate = this.arrowDrawables[i].mutate();
            int i2 = this.theme.textPrimaryColor;
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            mutate.setColorFilter(i2, mode);
        }
        this.textPaint = new Paint();
        // Unit 2 is scaled pixels: 18sp, following the font scale.
        this.textPaint.setTextSize(TypedValue.applyDimension(2, 18.0f, this.theme.displayMetrics));
        this.textPaint.setAntiAlias(true);
        this.messages = new String[]{"引っ張って…", "離すと更新"};
    }

    @Override
    public final void onDrawOverscroll(PullRefreshLayout view, Canvas canvas, Rect rect, PullRefreshLayout.PullState direction, PullRefreshLayout.PullState state) {
        Paint paint = this.textPaint;
        int i = view.pullDistancePx;
        // True once the pull passes pullDistancePx; selects the release arrow and message.
        boolean z = rect.height() > i;
        Drawable drawable = state == PullRefreshLayout.PullState.CONFIRMED ? this.arrowDrawables[1] : z ? this.arrowDrawables[2] : this.arrowDrawables[0];
        // Progress clamped to 1: with threshold 200, height 100 gives 0.5 and 300 gives 1. A zero
        // threshold gives NaN.
        float min = ((float) Math.min(i, rect.height())) / ((float) i);
        float f = this.theme.densityScale;
        int width = rect.width();
        int i2 = rect.left;
        int halfWidth = width / 2;
        // Inset is a tenth of the width minus the arrow width, at least 8dp; width 1080 with arrow
        // 48 gives 60.
        int i3 = width / 10 - drawable.getIntrinsicWidth();
        int i4 = (int) (8.0f * f);
        if (i3 < i4) {
            i3 = i4;
        }
        i3 += rect.left;
        // Pulling up, the arrow rests on the bottom edge but never above rect.top.
        int max = direction == PullRefreshLayout.PullState.UP ? Math.max(rect.top, rect.bottom - drawable.getIntrinsicHeight()) : rect.bottom - drawable.getIntrinsicHeight();
        int IntrinsicHeight = state == PullRefreshLayout.PullState.CONFIRMED ? direction == PullRefreshLayout.PullState.UP ? rect.bottom - drawable.getIntrinsicHeight() : rect.top : max;
        String str;
        switch (state) {
            case CONFIRMED:
                // The confirmed arrow slides in from one full width to the right, reaching i3 at
                // progress 1.
                max = (int) (((float) i3) + (((float) width) - (((float) width) * interpolator.getInterpolation(min))));
                drawable.setBounds(max, IntrinsicHeight, drawable.getIntrinsicWidth() + max, drawable.getIntrinsicHeight() + IntrinsicHeight);
                drawable.draw(canvas);
                return;
            default:
                int offset = (int) (64.0f * f);
                max = (int) (((float) i3) + (((float) offset) - (((float) offset) * interpolator.getInterpolation(min))));
                if (z) {
                    max -= (int) (4.0f * f);
                }
                drawable.setBounds(max, IntrinsicHeight, drawable.getIntrinsicWidth() + max, drawable.getIntrinsicHeight() + IntrinsicHeight);
                drawable.draw(canvas);
                String[] strArr = this.messages;
                if (z) {
                    str = strArr[1];
                } else {
                    str = strArr[0];
                }
                paint.setColor(this.theme.textPrimaryColor);
                int measureText = (int) paint.measureText(str);
                Paint.FontMetrics fontMetrics = sharedFontMetrics;
                paint.getFontMetrics(fontMetrics);
                // Ascent is negative, so subtracting half of it lowers the baseline to centre the
                // text on the arrow.
                int intrinsicHeight = (IntrinsicHeight + (drawable.getIntrinsicHeight() / 2)) - ((int) (fontMetrics.ascent / 2.0f));
                canvas.drawText(str, (i2 + halfWidth) - ((int) (measureText / 2)), intrinsicHeight, paint);
                // One-pixel line in the text colour along the arrow's bottom edge.
                canvas.drawRect((float) rect.left, (float) ((IntrinsicHeight + drawable.getIntrinsicHeight()) - 1), (float) rect.right, (float) (IntrinsicHeight + drawable.getIntrinsicHeight()), paint);
                return;
        }
    }
}
