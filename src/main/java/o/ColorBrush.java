/*
 * Stroke action that keeps an ARGB color and serializes it under "color" after the base fields.
 * Strokes are always painted fully opaque, while bitmap drawing and hasAlpha use the stored alpha
 * byte.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.IOException;

public final class ColorBrush extends StrokeElement implements ColorSource
{
    private int color;
    
    public ColorBrush(final int color, final float width) {
        super(0, width);
        this.color = color;
    }
    
    public ColorBrush(final JsonParser.JsonObject objectReader) throws JsonParser.MissingFieldException {
        super(0, objectReader);
        if (objectReader.containsKey("color")) {
            // A missing key throws MissingFieldException("color"); non-numeric text throws
            // NumberFormatException.
            this.color = Integer.parseInt((String)objectReader.get("color"));
            return;
        }
        throw new JsonParser.MissingFieldException("color");
    }
    
    @Override
    public final void writeTo(final JsonGenerator jsonWriter) throws IOException {
        super.writeTo(jsonWriter);
        jsonWriter.writeFieldName("color");
        jsonWriter.writeNumber(this.color);
    }
    
    @Override
    protected final void applyPaintStyle(final Paint paint) {
        super.applyPaintStyle(paint);
        // OR-ing in the alpha byte forces opacity, so a stored color of 0x80FF0000 paints strokes
        // as 0xFFFF0000.
        paint.setColor(this.color | 0xFF000000);
    }
    
    @Override
    public final int getColor() {
        return this.color;
    }
    
    @Override
    public final boolean hasAlpha() {
        // True unless the top byte is 0xFF: for 0x80FF0000 the masked value is 0x80000000, so this
        // returns true.
        return (this.color & 0xFF000000) != 0xFF000000;
    }
    
    @Override
    public final void drawBitmap(final Canvas canvas, final Bitmap bitmap, final Matrix matrix, final Paint paint) {
        // Unlike applyPaintStyle, the stored alpha is kept here, so a translucent color draws the
        // bitmap translucently.
        paint.setColor(this.color);
        super.drawBitmap(canvas, bitmap, matrix, paint);
    }
}
