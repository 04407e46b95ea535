/*
 * Stroke action with id 1 and no fields beyond the base ones. It always reports alpha, and it
 * erases when drawn as a bitmap.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class EraserBrush extends StrokeElement
{
    private static PorterDuffXfermode clearXfermode;
    
    static {
        // DST_OUT removes destination pixels wherever the source is opaque, so the drawn bitmap
        // acts as a cutout.
        EraserBrush.clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }
    
    public EraserBrush(final float width) {
        super(1, width);
    }
    
    public EraserBrush(final JsonParser.JsonObject objectReader) throws JsonParser.MissingFieldException {
        super(1, objectReader);
    }
    
    @Override
    public final boolean hasAlpha() {
        return true;
    }
    
    @Override
    public final void drawBitmap(final Canvas canvas, final Bitmap bitmap, final Matrix matrix, final Paint paint) {
        paint.setXfermode(EraserBrush.clearXfermode);
        paint.setColor(-1);
        super.drawBitmap(canvas, bitmap, matrix, paint);
        // Clearing the mode keeps the shared paint from erasing in later draws.
        paint.setXfermode(null);
    }
    
    @Override
    protected final void applyPaintStyle(final Paint paint) {
        super.applyPaintStyle(paint);
        // Strokes use opaque white (-1) rather than any stored color.
        paint.setColor(-1);
    }
}
