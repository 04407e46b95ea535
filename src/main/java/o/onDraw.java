package o;

import android.graphics.Point;
import android.view.Display;

public final class onDraw {
    public static final onDraw instance = new onDraw();

    private onDraw() {
    }

    /**
     * This fills outSize with the full display size, without subtracting any window decoration.
     */
    public final void readRealSize(Display display, Point outSize) {
        go.c(display, "");
        go.c(outSize, "");
        display.getRealSize(outSize);
    }
}
