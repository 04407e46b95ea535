/*
 * Wraps the platform ScaleGestureDetector behind the small ScaleDetector interface and forwards
 * its callbacks to a Listener. DetectorImpl passes touch events to the detector and reports begin
 * at once. It holds back onScale2 until the finger span has moved 24 pixels from where it started.
 * It exposes the focus, the scale factor and whether that threshold has been crossed. Quick scale
 * is turned off, so a gesture needs two fingers.
 */
package o;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class ScaleGestures
{
    public static final class DetectorImpl implements ScaleDetector
    {
        private ScaleGestureDetector detector;
        /**
         * True from the first onScale that passes the threshold until the gesture ends or the next
         * one begins. It is read through isScaling.
         */
        boolean scaling;

        public DetectorImpl(final Context context, final Listener listener) {
            this.detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Finger span at onScaleBegin, the reference point for the threshold.
                private float startSpan;

                @Override
                public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
                    // Scaling only starts once the span has changed by at least 24 pixels
                    if (!DetectorImpl.this.scaling) {
                        if (Math.abs(this.startSpan - scaleGestureDetector.getCurrentSpan()) < 24.0f) {
                            // Returning false makes the detector keep accumulating movement, so
                            // the first accepted scale factor covers everything since begin. For
                            // example, with a start span of 200, a span of 215 is ignored and 225
                            // starts scaling.
                            return false;
                        }
                        DetectorImpl.this.scaling = true;
                    }
                    listener.onScale2(DetectorImpl.this);
                    return true;
                }

                @Override
                public final boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
                    DetectorImpl.this.scaling = false;
                    this.startSpan = scaleGestureDetector.getCurrentSpan();
                    listener.onScaleBegin2(DetectorImpl.this);
                    return true;
                }

                @Override
                public final void onScaleEnd(final ScaleGestureDetector scaleGestureDetector) {
                    listener.onScaleEnd2();
                    super.onScaleEnd(scaleGestureDetector);
                    // The flag is cleared after the listener has run, so onScaleEnd2 can still
                    // read isScaling as it was during the gesture.
                    DetectorImpl.this.scaling = false;
                }
            });
            this.detector.setQuickScaleEnabled(false);
        }

        @Override
        public final float focusX() {
            return this.detector.getFocusX();
        }

        @Override
        public final float focusY() {
            return this.detector.getFocusY();
        }

        @Override
        public final boolean isScaling() {
            return this.scaling;
        }

        @Override
        public final float scaleFactor() {
            return this.detector.getScaleFactor();
        }

        @Override
        public final boolean onTouchEvent(final MotionEvent motionEvent) {
            return this.detector.onTouchEvent(motionEvent);
        }
    }

    public interface ScaleDetector
    {
        float focusX();

        float focusY();

        boolean isScaling();

        boolean onTouchEvent(final MotionEvent p0);

        float scaleFactor();
    }

    public interface Listener
    {
        boolean onScale2(final ScaleDetector p0);

        boolean onScaleBegin2(final ScaleDetector p0);

        void onScaleEnd2();
    }
}
