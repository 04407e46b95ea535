/*
 * Records a drawing as a replayable list of brush actions over one or more layer bitmaps.
 * addCommand appends an action, can apply it at once to the current layer, clears the redo list
 * and notifies the listener. render erases every layer and replays all commands from the start.
 * Commands with actionId 2 switch the target layer, and render leaves currentBitmapIndex on the
 * last layer chosen, so later addCommand draws land there. writeCommands and readCommands turn
 * command lists into JSON arrays of objects and back.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.IOException;
import java.util.ArrayList;

public final class CanvasRecorder {
    public ArrayList<Integer> frameDelays;
    private Bitmap scratchBitmap;
    private Canvas scratchCanvas;
    public Bitmap[] bitmaps;
    public Paint paint;
    public ArrayList<BrushAction> commands;
    public ArrayList<BrushAction> redoCommands;
    public Canvas canvas;
    /**
     * The layer in bitmaps that addCommand draws on; render sets it.
     */
    int currentBitmapIndex;

    public boolean antiAlias;

    public int width, height;

    public boolean dirty;

    /** Whether the drawing as it stands has been autosaved (DrawingFragment). */
    public boolean saved;

    public boolean hasRedoCommands;

    public int cursor;
    public int lastIndex;
    public OnChangeListener listener;

    public interface OnChangeListener {
        void onChanged();
    }

    public CanvasRecorder() {
        // No layers, delays or scratch bitmap: width and height stay 0 and render returns at once.
        this(new Bitmap[0], new int[0], null);
    }

    public CanvasRecorder(Bitmap[] bitmaps, int[] frameDelaysArray, Bitmap scratchBitmap) {
        // Width and height come from the first layer only; with an empty array they stay 0.
        if (bitmaps.length > 0) {
            this.width = bitmaps[0].getWidth();
            this.height = bitmaps[0].getHeight();
        }

        this.bitmaps = bitmaps;
        this.paint = new Paint();
        this.commands = new ArrayList<>();
        this.redoCommands = new ArrayList<>();
        this.canvas = new Canvas();
        this.lastIndex = -1;
        this.frameDelays = new ArrayList<>();
        // The scratch canvas exists only when a scratch bitmap is given; render's case 1 and the
        // alpha path of case 0 draw through it.
        if (scratchBitmap != null) {
            this.scratchBitmap = scratchBitmap;
            this.scratchCanvas = new Canvas(this.scratchBitmap);
        }
        // Copies the delays into the list in order, so {100, 200} becomes [100, 200].
        for (int frameDelay : frameDelaysArray) {
            this.frameDelays.add(frameDelay);
        }
    }

    public final void addCommand(BrushAction action, Bitmap frame) {
        this.commands.add(action);
        // With a null frame the action is only recorded, and the layers don't change until the
        // next render.
        if (frame != null) {
            this.canvas.setBitmap(this.bitmaps[this.currentBitmapIndex]);
            this.paint.setColor(-1);
            action.drawBitmap(this.canvas, frame, null, this.paint);
        }
        // A new action drops the redo history.
        this.redoCommands.clear();
        this.hasRedoCommands = false;
        OnChangeListener listener = this.listener;
        if (listener != null) {
            listener.onChanged();
        }
    }

    public final void render() {
        if (this.bitmaps.length <= 0) {
            return;
        }
        // Every layer is erased to transparent because the replay rebuilds each one from nothing.
        for (Bitmap bitmap : this.bitmaps) {
            bitmap.eraseColor(0);
        }
        Canvas canvas = this.canvas;
        int cmdCount = this.commands.size();
        // Replay always starts on layer 0, whatever currentBitmapIndex was before.
        canvas.setBitmap(this.bitmaps[0]);
        this.paint.setAntiAlias(this.antiAlias);
        int layer = 0;

        for (int i = 0; i < cmdCount; i++) {
            BrushAction command = this.commands.get(i);
            switch (command.actionId) {
                // Shape command: drawn directly, or, when it has alpha, drawn first onto the
                // cleared scratch bitmap and then blended onto the layer.
                case 0:
                    this.paint.setColor(-1);
                    if (command.hasAlpha()) {
                        this.scratchBitmap.eraseColor(0);
                        command.drawShape(this.scratchCanvas, this.paint);
                        command.drawBitmap(canvas, this.scratchBitmap, null, this.paint);
                    } else {
                        command.drawShape(canvas, this.paint);
                    }
                    break;
                // Always goes through the scratch bitmap, whatever its alpha.
                case 1:
                    this.scratchBitmap.eraseColor(0);
                    command.drawShape(this.scratchCanvas, this.paint);
                    command.drawBitmap(canvas, this.scratchBitmap, null, this.paint);
                    break;
                // Later commands draw onto bitmaps[layer]. Commands with any other actionId are
                // skipped.
                case 2:
                    LayerElement changeLayerCommand = (LayerElement) command;
                    layer = changeLayerCommand.layer;
                    canvas.setBitmap(this.bitmaps[layer]);
                    break;
            }
        }
        // Anti-aliasing is switched off again, so later addCommand draws, which don't set it, run
        // without it.
        this.paint.setAntiAlias(false);
        // For example, commands [shape, layer 2, shape] leave currentBitmapIndex at 2.
        this.currentBitmapIndex = layer;
    }

    public final int getBackgroundColor() {
        // Searches from the newest command to the oldest, so the most recent ColorSource wins;
        // returns black if there is none.
        if (this.commands.size() > 0) {
            for (int i = this.commands.size() - 1; i >= 0; i--) {
                BrushAction command = this.commands.get(i);
                if (command instanceof ColorSource) {
                    return ((ColorSource) command).getColor();
                }
            }
        }
        return Color.BLACK;
    }

    /**
     * Writes name: [ {...}, ... ], with the fields of each object written by its command.
     */
    public static void writeCommands(JsonGenerator writer, String name, ArrayList<BrushAction> commands) throws IOException {
        writer.writeFieldName(name);
        writer.writeStartArray();

        for (BrushAction command : commands) {
            writer.writeStartObject();
            command.writeTo(writer);
            writer.writeEndObject();
        }
        writer.writeEndArray();
    }

    public static void readCommands(JsonParser.JsonObject value, String name, ArrayList<BrushAction> commands) throws JsonParser.MissingFieldException {
        // Clears the list first, so the commands read replace its contents instead of being added
        // to them.
        commands.clear();
        JsonParser.JsonArray array = (JsonParser.JsonArray) value.get(name);

        for (Object commandValue : array) {
            commands.add(BrushAction.fromParcel((JsonParser.JsonObject) commandValue));
        }
    }
}
