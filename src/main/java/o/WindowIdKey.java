/*
 * Captures a view's WindowId when constructed and bases equality and hashing on it alone, so two
 * keys from views sharing a window are equal.
 */
package o;

import android.view.View;
import android.view.WindowId;

class WindowIdKey implements WindowIdentifier {
    private final WindowId windowId;

    WindowIdKey(View view) {
        this.windowId = view.getWindowId();
    }

    public boolean equals(Object obj) {
        return (obj instanceof WindowIdKey) && ((WindowIdKey) obj).windowId.equals(this.windowId);
    }

    public int hashCode() {
        return this.windowId.hashCode();
    }
}
