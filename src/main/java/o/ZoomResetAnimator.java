package o;

import android.view.animation.Interpolator;

final class ZoomResetAnimator extends ZoomImageView.ZoomAnimator {
    private ZoomImageView zoomView;

    ZoomResetAnimator(ZoomImageView imageView, long durationMs, float[] start, float[] end, Interpolator x, Interpolator y) {
        // Runs for 300 ms.
        imageView.super(300L, start, end, x, y);
        zoomView = imageView;
    }
}
