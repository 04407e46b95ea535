/*
 * Draws the pull-to-refresh overscroll strip: an arrow drawable and, until the pull is confirmed,
 * a prompt message with a thin rule beneath it. The constructor loads three arrow drawables and
 * tints them with the theme's primary text color, and it sets up an 18sp anti-aliased text paint.
 * Each draw compares the strip height with the layout's pullDistancePx to choose the arrow, the
 * message and the animation progress. Positions are scaled by the theme's density, and the arrow
 * eases in horizontally as the pull grows.
 */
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
import jp.lorvavan.a2chMate.R;

public abstract class BasePullRefreshIndicator implements PullRefreshLayout.OnPullListener {
    private static Interpolator interpolator = new DecelerateInterpolator(0.8f);
    /**
     * Shared by every instance and overwritten on each draw, so its values are only valid right
     * after getFontMetrics fills them.
     */
    private static Paint.FontMetrics sharedFontMetrics = new Paint.FontMetrics();
    /**
     * Index 0 is drawn below the threshold, index 2 past it, and index 1 once the state is
     * CONFIRMED.
     */
    private Drawable[] arrowDrawables = new Drawable[3];
    private String[] messages;
    private ThemeStyle theme;
    private Paint textPaint;

    public BasePullRefreshIndicator(Context context) {
        Resources resources = context.getResources();
        resources.getDisplayMetrics();
        this.theme = ThemeStyle.from(context);
        this.arrowDrawables[0] = resources.getDrawable(R.drawable.pull_refresh_arrow_pull);
        this.arrowDrawables[1] = resources.getDrawable(R.drawable.pull_refresh_arrow_release);
        this.arrowDrawables[2] = resources.getDrawable(R.drawable.pull_refresh_arrow_done);
        for (int i = 0; i < 3; i++) {
            // mutate() gives each drawable its own state, so the color filter does not tint other
            // users of the same resource.
            Drawable arrow = this.arrowDrawables[i].mutate();
            arrow.setColorFilter(this.theme.textPrimaryColor, PorterDuff.Mode.SRC_IN);
        }
        this.textPaint = new Paint();
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale as well
        // as the screen density.
        this.textPaint.setTextSize(TypedValue.applyDimension(2, 18.0f, this.theme.displayMetrics));
        this.textPaint.setAntiAlias(true);
        // The first message is shown while the pull is under the threshold and the second once it
        // is past.
        this.messages = new String[]{"引っ張って…", "離すと更新"};
    }

    @Override
    public final void onDrawOverscroll(PullRefreshLayout view, Canvas canvas, Rect rect, PullRefreshLayout.PullState direction, PullRefreshLayout.PullState state) {
        Paint paint = this.textPaint;
        int threshold = view.pullDistancePx;
        // Strictly greater, so a pull of exactly pullDistancePx still counts as under the
        // threshold.
        boolean pastThreshold = rect.height() > threshold;
        Drawable drawable = state == PullRefreshLayout.PullState.CONFIRMED ? this.arrowDrawables[1] : pastThreshold ? this.arrowDrawables[2] : this.arrowDrawables[0];
        // Clamped to the range 0 to 1; with a threshold of 200, a height of 50 gives 0.25, and any
        // height of 200 or more gives 1.
        float progress = ((float) Math.min(threshold, rect.height())) / ((float) threshold);
        float density = this.theme.densityScale;
        int width = rect.width();
        int left = rect.left;
        int halfWidth = width / 2;
        // Example: with a width of 1080, an arrow 48 wide and density 3, this is 108 - 48 = 60,
        // which stays above the 24px minimum and is then shifted by rect.left.
        int arrowLeft = width / 10 - drawable.getIntrinsicWidth();
        int minInset = (int) (8.0f * density);
        if (arrowLeft < minInset) {
            arrowLeft = minInset;
        }
        arrowLeft += rect.left;
        // For an UP pull, the arrow sits at the bottom of the strip but is kept no higher than
        // rect.top; otherwise it is bottom-aligned even when the strip is shorter than the arrow.
        int max = direction == PullRefreshLayout.PullState.UP ? Math.max(rect.top, rect.bottom - drawable.getIntrinsicHeight()) : rect.bottom - drawable.getIntrinsicHeight();
        // A confirmed arrow is pinned to the bottom edge for UP and to the top edge otherwise, and
        // it ignores the clamping used above.
        int arrowTop = state == PullRefreshLayout.PullState.CONFIRMED ? direction == PullRefreshLayout.PullState.UP ? rect.bottom - drawable.getIntrinsicHeight() : rect.top : max;
        String message;
        switch (state) {
            case CONFIRMED:
                // The confirmed arrow slides in from one full width to the right, reaching arrowLeft at
                // progress 1.
                max = (int) (((float) arrowLeft) + (((float) width) - (((float) width) * interpolator.getInterpolation(progress))));
                drawable.setBounds(max, arrowTop, drawable.getIntrinsicWidth() + max, drawable.getIntrinsicHeight() + arrowTop);
                drawable.draw(canvas);
                // The confirmed state returns here, so it draws no message and no rule.
                return;
            default:
                int offset = (int) (64.0f * density);
                // The arrow starts 64dp right of arrowLeft at progress 0 and eases back to
                // arrowLeft at progress 1; at density 2 that is 128px at first and 0px when fully
                // pulled.
                max = (int) (((float) arrowLeft) + (((float) offset) - (((float) offset) * interpolator.getInterpolation(progress))));
                if (pastThreshold) {
                    // Nudges the arrow a further 4dp left once the threshold is passed.
                    max -= (int) (4.0f * density);
                }
                drawable.setBounds(max, arrowTop, drawable.getIntrinsicWidth() + max, drawable.getIntrinsicHeight() + arrowTop);
                drawable.draw(canvas);
                String[] messages = this.messages;
                if (pastThreshold) {
                    message = messages[1];
                } else {
                    message = messages[0];
                }
                paint.setColor(this.theme.textPrimaryColor);
                int textWidth = (int) paint.measureText(message);
                Paint.FontMetrics fontMetrics = sharedFontMetrics;
                paint.getFontMetrics(fontMetrics);
                // Ascent is negative, so subtracting half of it centres the text on the arrow's
                // middle; with arrowTop 100, an arrow 48 high and an ascent of -40, the baseline
                // is 124 + 20 = 144.
                int baseline = (arrowTop + (drawable.getIntrinsicHeight() / 2)) - ((int) (fontMetrics.ascent / 2.0f));
                canvas.drawText(message, (left + halfWidth) - textWidth / 2, baseline, paint);
                // Draws a one-pixel rule across the full strip width along the arrow's bottom
                // edge, in the same color as the text.
                canvas.drawRect((float) rect.left, (float) ((arrowTop + drawable.getIntrinsicHeight()) - 1), (float) rect.right, (float) (arrowTop + drawable.getIntrinsicHeight()), paint);
                return;
        }
    }
}
