/*
 * Value holder for a list of display features, whose equality, hash and text are all based on that
 * list. equals demands the exact same runtime class and then compares the lists, so equality
 * follows the list's own equals.
 */
package o;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class WindowLayoutInfo {
    public final List<DisplayFeature> displayFeatures;

    public WindowLayoutInfo(List<? extends DisplayFeature> list) {
        Intrinsics.checkNotNull(list, "");
        this.displayFeatures = (List<DisplayFeature>) list;
    }

    @Override
    public final String toString() {
        // Joins features with ", " inside the fixed prefix and suffix; two features a and b print
        // as WindowLayoutInfo{ DisplayFeatures[a, b] }.
        return CollectionUtils.joinToString(this.displayFeatures, ", ", "WindowLayoutInfo{ DisplayFeatures[", "] }", 0, null, null, 56);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !Intrinsics.areEqual(getClass(), obj.getClass())) {
            return false;
        }
        return Intrinsics.areEqual(this.displayFeatures, ((WindowLayoutInfo) obj).displayFeatures);
    }

    @Override
    public final int hashCode() {
        return this.displayFeatures.hashCode();
    }
}
