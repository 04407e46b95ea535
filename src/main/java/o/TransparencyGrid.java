/*
 * Builds a two-by-two checker tile in a bitmap and wraps it in a BitmapDrawable that repeats on
 * both axes, so one small tile fills any bounds the drawable gets.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The checkerboard drawn behind a canvas whose background is not opaque.
 */
public final class TransparencyGrid {
    private TransparencyGrid() {
    }

    /** A repeating tile of two 8 dp light and grey squares per row. */
    public static Drawable createDrawable(Context context) {
        Resources res = context.getResources();
        // At density 2.625, 8 dp truncates to 21 px, making a 42 px tile; the floor of 1 keeps a
        // very low density from giving a zero-size bitmap, which createBitmap rejects.
        int cell = Math.max(1, (int) (8 * res.getDisplayMetrics().density));
        Bitmap tile = Bitmap.createBitmap(cell * 2, cell * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        canvas.drawColor(Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(0xFFCCCCCC);
        // Only the top-right and bottom-left cells are painted over the white fill, so the
        // repeated tiles alternate in every row and column.
        canvas.drawRect(cell, 0, cell * 2, cell, paint);
        canvas.drawRect(0, cell, cell, cell * 2, paint);
        BitmapDrawable drawable = new BitmapDrawable(res, tile);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }
}
