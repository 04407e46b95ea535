package o;

import android.graphics.Point;
import android.view.Display;
import kotlin.jvm.internal.Intrinsics;

public final class onDraw {
    public static final onDraw instance = new onDraw();

    private onDraw() {
    }

    /**
     * This fills outSize with the full display size, without subtracting any window decoration.
     */
    public final void readRealSize(Display display, Point outSize) {
        Intrinsics.checkNotNullParameter(display, "");
        Intrinsics.checkNotNullParameter(outSize, "");
        display.getRealSize(outSize);
    }
}
