package o;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomImageView zoomView;

    ZoomGestureListener(ZoomImageView imageView) {
        zoomView = imageView;
    }

    // 長押し
    @Override
    public final void onLongPress(MotionEvent e) {
        // 2 is the double-tap bit of touchState; a long press after a double tap is ignored.
        if (!zoomView.dragged && zoomView.eventListener != null && (zoomView.touchState & 2) == 0) {
            zoomView.performLongClick();
        }
    }

    // 画像移動
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        zoomView.dragged = true;
        // Finger movement is converted to image pixels. The result returns false, so the tap
        // detector does not report this scroll as consumed.
        zoomView.offsetX += -distanceX / zoomView.scale;
        zoomView.offsetY += -distanceY / zoomView.scale;
        zoomView.updateLayoutParams();
        return false;
    }

    // フリック
    @Override
    public final boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // A pinch or brightness drag already consumed this gesture.
        if (zoomView.gestureHandled) return true;

        if (zoomView.scale < zoomView.zoomLimit) {
            // Below zoomLimit the listener can take the fling; this is called only while not
            // zoomed in.
            if (zoomView.eventListener != null && zoomView.eventListener.onFling(velocityX, velocityY)) {
                return true;
            }
            return super.onFling(me1, me2, velocityX, velocityY);
        }
        // 拡大表示中はフリックの方向へ画像を移動する
        if (zoomView.animator != null) {
            zoomView.animator.handler.removeCallbacks(zoomView.animator.frameTask);
            zoomView.animator = null;
            zoomView.scheduleInvalidate();
        }
        // A quarter of the velocity in image pixels. 2000 px/s at scale 2 gives 250.
        float endX = zoomView.offsetX + velocityX / zoomView.scale / 4.0f;
        float endY = zoomView.offsetY + velocityY / zoomView.scale / 4.0f;
        if (zoomView.animator == null) {
            boolean outX = zoomView.offsetX < -zoomView.panLimitX || zoomView.offsetX > zoomView.panLimitX;
            boolean outY = zoomView.offsetY < -zoomView.panLimitY || zoomView.offsetY > zoomView.panLimitY;
            Interpolator xInterpolator = ZoomImageView.decelerator;
            float power = 0;
            if (endX < -zoomView.panLimitX) {
                // A fling that starts inside the limits toward an edge passes the overshoot ratio
                // to the interpolator. The end point itself is clamped to the edge.
                if (velocityX < 0 && !outX) power = endX / -zoomView.panLimitX;
                endX = -zoomView.panLimitX;
            } else if (endX > zoomView.panLimitX) {
                if (velocityX > 0 && !outX) power = endX / zoomView.panLimitX;
                endX = zoomView.panLimitX;
            }
            if (power != 0) xInterpolator = new PeakInterpolator(xInterpolator, power);
            Interpolator yInterpolator = ZoomImageView.decelerator;
            power = 0;
            if (endY < -zoomView.panLimitY) {
                if (velocityY < 0 && !outY) power = endY / -zoomView.panLimitY;
                endY = -zoomView.panLimitY;
            } else if (endY > zoomView.panLimitY) {
                if (velocityY > 0 && !outY) power = endY / zoomView.panLimitY;
                endY = zoomView.panLimitY;
            }
            if (power != 0) yInterpolator = new PeakInterpolator(yInterpolator, power);
            // A fling that cannot move the image starts no animation.
            if (endX != zoomView.offsetX || endY != zoomView.offsetY) {
                float maxXY = Math.max(Math.abs(velocityX), Math.abs(velocityY));
                DebugLog.log("velocity:(%.1f, %.2f), maxXY:%.1f", velocityX, velocityY, maxXY);

                zoomView.animator = new ZoomFlingAnimator(this, new float[]{
                        zoomView.offsetX, zoomView.offsetY, zoomView.scale
                }, new float[]{
                        endX, endY, zoomView.scale
                }, xInterpolator, yInterpolator);
                zoomView.animator.start();
            }
        }
        return true;
    }
}
