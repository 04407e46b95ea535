/*
 * Base for brush strokes made of points. Touch events append points and draw each new segment at
 * once, drawShape replays all segments, and writeTo saves the width and the flat coordinate list.
 * Subclasses supply the type and may change the paint through applyPaintStyle.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.IOException;

public abstract class StrokeElement extends BrushAction {

	public float strokeWidth;

	/**
	 * Flat x,y pairs: point i lives at 2i and 2i+1. The array may be longer than pointCount pairs.
	 */
	private float[] points = emptyPoints;

	private int pointCount;

	/**
	 * Shared zero-length array, so the first touch always grows the storage.
	 */
	private static float[] emptyPoints = new float[0];

	/**
	 * Width is read first, so a missing strokeWidth fails before the points are parsed. Point
	 * values are read as strings and stored in order as x,y pairs.
	 */
	public StrokeElement(int type, JsonParser.JsonObject o) throws JsonParser.MissingFieldException {
		this(type, strokeWidthOf(o));

		JsonParser.JsonArray array = (JsonParser.JsonArray) o.get("points");
		pointCount = array.size() / 2;
		points = new float[pointCount << 1];
		int p = 0;

		for (Object v : array) {
			points[p++] = Float.parseFloat((String) v);
		}
	}

	public StrokeElement(int type, float strokeWidth) {
		super(type);
		this.strokeWidth = strokeWidth;
		pointCount = 0;
	}

	@Override
	public void writeTo(JsonGenerator gen) throws IOException {
		super.writeTo(gen);
		gen.writeFieldName("strokeWidth");
		gen.writeNumber(strokeWidth);

		gen.writeFieldName("points");
		gen.writeStartArray();

		for (int i = 0; i < pointCount; i++) {
			gen.writeNumber(points[i << 1]);
			gen.writeNumber(points[i << 1 | 1]);
		}

		gen.writeEndArray();
	}

	/**
	 * Round caps and joins make consecutive line segments meet without gaps.
	 */
	protected void applyPaintStyle(Paint paint) {
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	public final void drawShape(Canvas canvas, Paint paint) {
		applyPaintStyle(paint);

		for (int i = 0; i < pointCount; i++) {
			drawSegment(canvas, paint, i);
		}
	}

	@Override
	public final boolean onTouchDraw(MotionEvent motionEvent, Canvas canvas, Paint paint) {
		// Grows by 50 floats (25 points) when full. For example, the empty array becomes length 50
		// on the first touch.
		if (pointCount << 1 >= points.length) {
			float[] new_points = new float[points.length + 50];
			System.arraycopy(points, 0, new_points, 0, pointCount << 1);
			points = new_points;
		}

		// Rounding to whole pixels lets jitter within one pixel collapse into a repeat that the
		// check below drops.
		float x = Math.round(motionEvent.getX());
		float y = Math.round(motionEvent.getY());

		if (pointCount == 0) {
			points[pointCount << 1] = x;
			points[pointCount << 1 | 1] = y;
			pointCount++;
			drawSegment(canvas, paint, pointCount - 1);
			return true;
		}

		float lastX = points[(pointCount - 1) << 1];
		float lastY = points[(pointCount - 1) << 1 | 1];

		// A repeated point adds nothing and returns false, so no drawing happens.
		if (lastX == x && lastY == y) {
			return false;
		}

		points[pointCount << 1] = x;
		points[pointCount << 1 | 1] = y;
		pointCount++;
		drawSegment(canvas, paint, pointCount - 1);
		return true;
	}

	/**
	 * Segment 0 is the start dot, and segment n is the line from point n-1 to point n.
	 */
	private void drawSegment(Canvas canvas, Paint paint, int segmentNo) {
		float currentX = points[segmentNo << 1];
		float currentY = points[segmentNo << 1 | 1];

		if (segmentNo == 0) {
			applyPaintStyle(paint);

			// Width 0 draws a hairline point. Any other width draws a disc of radius width/2,
			// matching the round caps. For example, width 8 gives radius 4.
			if (strokeWidth == 0f) {
				canvas.drawPoint(currentX, currentY, paint);
			} else {
				canvas.drawCircle(currentX, currentY, strokeWidth / 2, paint);
			}
		} else {
			float previousX = points[(segmentNo - 1) << 1];
			float previousY = points[(segmentNo - 1) << 1 | 1];
			canvas.drawLine(previousX, previousY, currentX, currentY, paint);
		}
	}

	/**
	 * A missing strokeWidth is a MissingFieldException rather than a default value.
	 */
	private static float strokeWidthOf(JsonParser.JsonObject o) throws JsonParser.MissingFieldException {
		if (!o.containsKey("strokeWidth")) {
			throw new JsonParser.MissingFieldException("strokeWidth");
		}

		return Float.parseFloat((String) o.get("strokeWidth"));
	}
}
