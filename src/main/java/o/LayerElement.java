package o;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.io.IOException;

/**
 * Marker element that only holds a layer number: it draws nothing, never handles touches and
 * reports itself as not drawable.
 */
public final class LayerElement extends DrawingElement {

	public int layer;

	public LayerElement(JsonParser.MapNode o) {
		super(2);
		// A missing "layer" key reads as layer 0.
		layer = o.getInt("layer", 0);
	}

	public LayerElement(int layer) {
		super(2);
		this.layer = layer;
	}

	@Override
	public final void writeFields(initAdBannerListener gen) throws IOException {
		super.writeFields(gen);
		gen.a("layer");
		gen.b(layer);
	}

	@Override
	public final boolean onTouch(MotionEvent event, Canvas canvas, Paint paint) {
		return false;
	}

	@Override
	public final boolean isDrawable() {
		return false;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {}
}
