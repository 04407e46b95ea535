/*
 * Wraps a Rect as WindowBounds; equality and hashing follow the bounds only, and toString shows
 * them as a Rect.
 */
package o;

import android.graphics.Rect;
import kotlin.jvm.internal.Intrinsics;

public final class WindowMetrics {
    final WindowBounds bounds;

    private WindowMetrics(WindowBounds windowBounds) {
        Intrinsics.checkNotNull(windowBounds, "");
        this.bounds = windowBounds;
    }

    public WindowMetrics(Rect rect) {
        this(new WindowBounds(rect));
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WindowMetrics { bounds: ");
        // A new Rect is built from the four edges so the text uses Rect's own string form.
        sb.append(new Rect(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom));
        sb.append(" }");
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so any object of another type is unequal even when its
        // bounds match.
        if (obj == null || !Intrinsics.areEqual(getClass(), obj.getClass())) {
            return false;
        }
        return Intrinsics.areEqual(this.bounds, ((WindowMetrics) obj).bounds);
    }

    public final int hashCode() {
        return this.bounds.hashCode();
    }
}
