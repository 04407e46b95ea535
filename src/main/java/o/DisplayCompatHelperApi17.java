/*
 * Stateless singleton that fills a caller-supplied Point with a display's real size through
 * Display.getRealSize, available since API 17.
 */
package o;

import android.graphics.Point;
import android.view.Display;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayCompatHelperApi17 {
    public static final DisplayCompatHelperApi17 instance = new DisplayCompatHelperApi17();

    private DisplayCompatHelperApi17() {
    }

    public final void readRealSize(Display display, Point outSize) {
        Intrinsics.checkNotNullParameter(display, "");
        Intrinsics.checkNotNullParameter(outSize, "");
        // The result is written into outSize in place; nothing is returned.
        display.getRealSize(outSize);
    }
}
