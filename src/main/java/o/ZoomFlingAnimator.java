package o;

import android.view.animation.Interpolator;

final class ZoomFlingAnimator extends ZoomImageView.ZoomAnimator {
    private ZoomGestureListener gestureListener;

    ZoomFlingAnimator(ZoomGestureListener owner, float[] start, float[] end, Interpolator x, Interpolator y) {
        // A fling animation runs for 1000 ms.
        owner.zoomView.super(1000L, start, end, x, y);
        gestureListener = owner;
    }

    @Override
    public final void onEnd() {
        super.onEnd();
        final ZoomImageView view = gestureListener.zoomView;
        // After the fling, the position is snapped inside the current limits.
        view.setPosition(view.offsetX, view.offsetY, view.scale, true);
    }
}
