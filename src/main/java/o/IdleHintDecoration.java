/*
 * Flashes a colored overlay over the child at one adapter position while the list is idle, then
 * removes itself. Timing starts at the first draw with no layout animation running and no
 * scrolling, and each later frame is requested with postInvalidateDelayed.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * RecyclerViewの指定位置の要素の上に色を重ねて点滅させるDecoration。
 */
public final class IdleHintDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    private long startTime;

    private Rect hitRect = new Rect();
    private Paint paint = new Paint();
    private long period = 250;
    private int cycles = 3;

    private int childPosition;

    public IdleHintDecoration(int itemId, int overColor) {
        // The first constructor argument is used as the adapter position passed to
        // findViewByPosition.
        this.childPosition = itemId;
        paint.setColor(overColor);
    }

    @Override
    public final void onDrawOver(Canvas c, androidx.recyclerview.widget.RecyclerView parent, androidx.recyclerview.widget.RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (!state.isPreLayout() && !state.willRunSimpleAnimations()) {
            final androidx.recyclerview.widget.RecyclerView.ItemAnimator it = parent.getItemAnimator();
            if (it != null && it.isRunning()) return;
            // Zero is RecyclerView's idle scroll state; while scrolling, nothing is drawn, no
            // redraw is scheduled and the timer does not start.
            if (parent.getScrollState() == 0) {
                if (startTime == 0) startTime = AnimationUtils.currentAnimationTimeMillis();

                // 描画開始から1500ミリ秒を超えたら自身を取り外して終了
                long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
                if (elapsed > 1500) {
                    parent.removeItemDecoration(this);
                    return;
                }

                // 500ミリ秒周期の前半250ミリ秒だけ色を重ねる
                if (elapsed % 500 < 250) {
                    final androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    if (layoutManager != null) {
                        final View view = layoutManager.findViewByPosition(childPosition);
                        if (view != null) {
                            // getHitRect gives the child's bounds in the parent's coordinates,
                            // which match the canvas this method draws over.
                            view.getHitRect(hitRect);
                            c.drawRect(hitRect, paint);
                        }
                    }
                }

                // Waits until the next 250 ms boundary. At elapsed 310, 310 % 250 = 60, so the
                // delay is 190 ms and the next frame lands at 500, the start of the next lit half.
                parent.postInvalidateDelayed(250 - elapsed%250);
            }
        }
    }
}
