/*
 * Defines the shared base of drawing actions. A numeric actionId is written to JSON by writeTo and
 * read back by fromParcel, which hands the reader to the matching subclass constructor. Subclasses
 * supply touch drawing, shape drawing and an alpha check. They may also override drawBitmap to
 * adjust the paint before delegating here.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.IOException;

/**
 * Base of the drawing actions. actionId picks the subclass when reading: 0 ColorBrush, 1
 * EraserBrush, 2 LayerElement.
 */
public abstract class BrushAction
{
    public final int actionId;
    
    public static BrushAction fromParcel(final JsonParser.JsonObject objectReader) throws JsonParser.MissingFieldException {
        // Only ids 0, 1 and 2 map to a subclass; any other id makes this return null, so callers
        // must handle a null action.
        final int id = objectReader.getInt("actionId", 0);
        if (id == 0) {
            return new ColorBrush(objectReader);
        }
        if (id == 1) {
            return new EraserBrush(objectReader);
        }
        if (id != 2) {
            return null;
        }
        return new LayerElement(objectReader);
    }
    
    public BrushAction(final int actionId) {
        this.actionId = actionId;
    }
    
    /**
     * Subclasses call this first, so actionId comes before their own fields in the output.
     */
    public void writeTo(final JsonGenerator jsonWriter) throws IOException {
        jsonWriter.writeFieldName("actionId");
        jsonWriter.writeNumber(this.actionId);
    }
    
    public abstract boolean onTouchDraw(final MotionEvent p0, final Canvas p1, final Paint p2);
    
    public abstract void drawShape(final Canvas p0, final Paint p1);
    
    public void drawBitmap(final Canvas canvas, final Bitmap bitmap, final Matrix matrix, final Paint paint) {
        // With no matrix the bitmap is drawn untransformed at the canvas origin.
        if (matrix == null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        }
        else {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
    
    public abstract boolean hasAlpha();
}
