/*
 * Drives DrawingView with synthetic touch events and reads pixels from its renderer's first
 * bitmap. setUp gives the view a 60 by 40 image laid out at 600 by 400, so one image pixel spans
 * ten view pixels, and selects a red pen of width 4. Each stroke appends one command to
 * renderer.commands. The history test writes those commands as JSON with CanvasRecorder and reads
 * them back into the same list, then render redraws the bitmap.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.StringWriter;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Drawing (oekaki): strokes drawn by touch, the eraser, and the edit history kept for autosave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {
    private DrawingView view;

    @Before
    public void setUp() {
        view = new DrawingView(RuntimeEnvironment.getApplication(), null);
        // The view is constructed in code rather than inflated, so onFinishInflate is called by
        // hand before sizing.
        view.onFinishInflate();
        view.setSize(60, 40);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 400);
        view.setColor(Color.RED);
        view.setStrokeWidth(4);
    }

    /** A horizontal stroke across the view at y 100: image pixels (10..20, 10) at scale 10. */
    private void stroke() {
        // All four events share down time t. View x 100 to 200 at y 100 maps to image x 10 to 20
        // at y 10, so pixel (15, 10) lies on the line.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 100, 0));
    }

    @Test
    public void penDrawsAndEraserClears() {
        stroke();
        assertEquals(1, view.renderer.commands.size());
        assertTrue(view.renderer.commands.get(0) instanceof ColorBrush);
        assertEquals(Color.RED, view.renderer.bitmaps[0].getPixel(15, 10));

        // Action id 1 selects the eraser, as the EraserBrush class of the second command shows.
        view.setActiveActionId(1);
        stroke();
        assertTrue(view.renderer.commands.get(1) instanceof EraserBrush);
        // Erasing leaves alpha 0, so the pixel becomes transparent rather than painted over.
        assertEquals(0, Color.alpha(view.renderer.bitmaps[0].getPixel(15, 10)));
    }

    @Test
    public void historyWrittenAndReadBackRendersTheSameStroke() throws Exception {
        stroke();
        StringWriter json = new StringWriter();
        // The commands are written under "actions" inside one object, the same key readCommands is
        // given.
        try (JsonGenerator writer = JsonParser.getParser().createGenerator(json)) {
            writer.writeStartObject();
            CanvasRecorder.writeCommands(writer, "actions", view.renderer.commands);
            writer.writeEndObject();
        }

        ArrayList<BrushAction> read = new ArrayList<>();
        CanvasRecorder.readCommands(JsonParser.parseString(json.toString()), "actions", read);
        // The list is replaced by the read commands before render, so the bitmap is redrawn from
        // them alone. (15, 30) is off the stroke and stays transparent.
        view.renderer.commands.clear();
        view.renderer.commands.addAll(read);
        view.renderer.render();
        assertEquals(Color.RED, view.renderer.bitmaps[0].getPixel(15, 10));
        assertEquals(0, Color.alpha(view.renderer.bitmaps[0].getPixel(15, 30)));
    }

    @Test(expected = JsonParser.MissingFieldException.class)
    public void strokeWithoutWidthIsRejected() throws Exception {
        // The entry has actionId, color and points but no width, so readCommands throws
        // MissingFieldException.
        CanvasRecorder.readCommands(JsonParser.parseString("{\"actions\":[{\"actionId\":0,\"color\":-65536,\"points\":[1,2]}]}"),
                "actions", new ArrayList<>());
    }
}
