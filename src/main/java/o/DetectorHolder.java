/*
 * Groups the context, listener and detector for one detection setup and builds two DetectorBranch
 * objects from it, one created with true and one with false. Each branch keeps a reference back to
 * this holder.
 */
package o;

import android.content.Context;

final class DetectorHolder {

    final Context context;
    final DetectionListener listener;
    final DetectionProperties properties;
    boolean enabled;
    final DetectionCallback callback;
    final Detector detector;
    final DetectorBranch positiveDetector;
    final DetectorBranch negativeDetector;

    DetectorHolder(
            Context context,
            DetectionListener listener,
            DetectionProperties properties,
            DetectionCallback callback,
            Detector detector) {
        this.context = context;
        this.listener = listener;
        this.properties = null;
        this.callback = null;
        this.detector = detector;

        this.positiveDetector = new DetectorBranch(this, true);
        this.negativeDetector = new DetectorBranch(this, false);
    }
}
