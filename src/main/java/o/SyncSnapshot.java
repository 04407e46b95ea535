/*
 * Holds a versioned list of bookmarked threads and a list of boards, loaded from a gzip-compressed
 * JSON file or an already parsed JSON object and written back as plain JSON text. Both loading
 * paths go through readFrom, which requires a bookmarks array, skips entries that fail to parse
 * and treats boards as optional.
 */
package o;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import jp.lorvavan.a2chMate.data.BBSThread;
import jp.lorvavan.a2chMate.data.BBSThreadList;

public final class SyncSnapshot {
    public int version;
    public final BBSThreadList bookmarks = new BBSThreadList();
    public final ArrayList<BoardRecord> boards = new ArrayList<BoardRecord>();

    /**
     * Thrown when the parsed root is null or has no bookmarks array.
     */
    public static final class SnapshotException extends Exception {
    }

    /** bookmarks と boards を空の状態で生成する（スナップショットなし） */
    public SyncSnapshot() {
    }

    /**
     * Try-with-resources closes the gzip stream and the parser even when parsing throws.
     */
    public SyncSnapshot(File file) throws IOException, SnapshotException {
        try (InputStream in = new GZIPInputStream(new FileInputStream(file));
                com.fasterxml.jackson.core.JsonParser reader = JsonParser.createReader(in)) {
            JsonParser.JsonObject snapshot = (JsonParser.JsonObject) JsonParser.parseValue(reader);
            if (snapshot == null) {
                throw new SnapshotException();
            }
            readFrom(snapshot);
        }
    }

    public SyncSnapshot(JsonParser.JsonObject snapshot) throws SnapshotException {
        readFrom(snapshot);
    }

    public String toJson() throws IOException {
        StringWriter sw = new StringWriter();
        // The output is uncompressed; unlike the file read path, no gzip is applied here.
        try (JsonGenerator writer = JsonParser.getParser().createGenerator(sw)) {
            writer.writeStartObject();
            writer.writeFieldName("version");
            writer.writeNumber(version);
            writer.writeFieldName("bookmarks");
            writer.writeStartArray();
            for (BBSThread item : bookmarks) {
                writer.writeStartObject();
                writer.writeFieldName("order");
                writer.writeNumber(item.order);
                writer.writeFieldName("created");
                writer.writeNumber(item.created);
                writer.writeFieldName("title");
                writer.writeString(item.title);
                writer.writeFieldName("count");
                writer.writeNumber(item.count);
                writer.writeFieldName("rating");
                writer.writeNumber(item.rating);
                writer.writeFieldName("readCount");
                writer.writeNumber(item.readCount);
                writer.writeFieldName("server");
                // Each bookmark is written with its server and board name plus its counters, not
                // as a full URL.
                writer.writeString(item.urlInfo.server);
                writer.writeFieldName("name");
                writer.writeString(item.urlInfo.boardName);
                writer.writeFieldName("access");
                writer.writeNumber(item.access);
                writer.writeFieldName("posted");
                writer.writeNumber(item.posted);
                writer.writeEndObject();
            }
            writer.writeEndArray();
            writer.writeFieldName("boards");
            writer.writeStartArray();
            for (BoardRecord item : boards) {
                writer.writeStartObject();
                writer.writeFieldName("title");
                writer.writeString(item.title);
                writer.writeFieldName("bid");
                writer.writeString(item.bid.toString());
                writer.writeFieldName("rating");
                // rating is written as a short.
                writer.writeNumber((short) item.rating);
                writer.writeFieldName("stc");
                // Boards without extra info write 0 for both stc and ltc.
                writer.writeNumber(item.mBordExtra != null ? item.mBordExtra.sTotal : 0);
                writer.writeFieldName("ltc");
                writer.writeNumber(item.mBordExtra != null ? item.mBordExtra.lTotal : 0);
                writer.writeEndObject();
            }
            writer.writeEndArray();
            writer.writeEndObject();
            // Flushed before the generator closes, so all of the text reaches the StringWriter.
            writer.flush();
        }
        sw.flush();
        return sw.toString();
    }

    private void readFrom(JsonParser.JsonObject snapshot) throws SnapshotException {
        // A missing version reads as 0.
        version = snapshot.getInt("version", 0);
        JsonParser.JsonArray items = (JsonParser.JsonArray) snapshot.get("bookmarks");
        if (items == null) {
            throw new SnapshotException();
        }
        // Each bad entry is dropped on its own, so one damaged bookmark does not fail the
        // snapshot; only NumberFormatException and MissingFieldException are caught.
        for (Object i : items) {
            try {
                BBSThread thread = new BBSThread((JsonParser.JsonObject) i);
                bookmarks.add(thread);
            } catch (NumberFormatException e) {
                // ignore invalid item
            } catch (JsonParser.MissingFieldException e) {
            }
        }
        items = (JsonParser.JsonArray) snapshot.get("boards");
        // A missing boards array is not an error; the snapshot keeps an empty boards list.
        if (items == null) {
            return;
        }
        for (Object i : items) {
            try {
                BoardRecord board = new BoardRecord((JsonParser.JsonObject) i);
                boards.add(board);
            } catch (JsonParser.MissingFieldException e) {
            }
        }
    }
}
