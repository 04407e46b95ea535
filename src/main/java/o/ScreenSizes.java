/*
 * Reads the default display's real size in pixels, including system decorations, and wraps it in
 * an immutable ScreenSize value. ScreenSize compares by width and height and prints as
 * WIDTHxHEIGHT.
 */
package o;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenSizes {

    public static ScreenSize getScreenSize(Context context) {
        WindowManager windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowmanager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);

        Integer x = point.x; // width
        Integer y = point.y; // height
        if(x == null || y == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            x = metrics.widthPixels;
            y = metrics.heightPixels;
        }
        return new ScreenSize(x.intValue(), y.intValue());
    }

    /**
     * Immutable width and height pair in pixels.
     */
    public static final class ScreenSize {

        public final int height;
        public final int width;

        /**
         * Equal only to another ScreenSize with the same width and height.
         */
        @Override
        public final boolean equals(Object obj) {
            boolean flag = false;

            if(obj == null)
                return false;
            if(this == obj)
                return true;

            if(obj instanceof ScreenSize) {
                ScreenSize sz = (ScreenSize)obj;
                if(width == sz.width && height == sz.height)
                    flag = true;
            }

            return flag;
        }

        @Override
        public final String toString() {
            // Width comes first, so a 1080 by 2340 display prints as "1080x2340".
            return new StringBuilder().append(width).append("x").append(height).toString();
        }

        /**
         * Takes width first, then height.
         */
        public ScreenSize(int i, int j) {
            width = i;
            height = j;
        }
    }
}
