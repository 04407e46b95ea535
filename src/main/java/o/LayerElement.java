/*
 * Brush action of type 2 that carries only a layer number. It writes that number to JSON and reads
 * it back, draws nothing, and never accepts touch input.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.IOException;

public final class LayerElement extends BrushAction {

	public int layer;

	public LayerElement(JsonParser.JsonObject o) {
		super(2);
		layer = o.getInt("layer", 0);
	}

	public LayerElement(int layer) {
		super(2);
		this.layer = layer;
	}

	@Override
	public final void writeTo(JsonGenerator gen) throws IOException {
		// The base class writes its fields first and the layer field follows, so the layer always
		// comes last in the object.
		super.writeTo(gen);
		gen.writeFieldName("layer");
		gen.writeNumber(layer);
	}

	@Override
	public final boolean onTouchDraw(MotionEvent event, Canvas canvas, Paint paint) {
		// Always false, the same value StrokeElement returns when a touch adds no point.
		return false;
	}

	@Override
	public final boolean hasAlpha() {
		return false;
	}

	@Override
	public final void drawShape(Canvas canvas, Paint paint) {}
}
