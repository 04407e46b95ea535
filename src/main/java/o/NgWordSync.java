package o;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonGenerator;

/**
 * The S2M sync of the NG lists (word, id, thread, name, Be) in the key's second slot: each list
 * is merged with the server's and the last uploaded copy by NgWordSyncCallback, which writes the
 * server's changes into the app's NG filters.
 */
public final class NgWordSync extends RemoteDataSync<NgWordLists> {
    private final Context context;

    public NgWordSync(String token, LogBuffer logger, File cacheFile, Context context) {
        super(token, 1, logger, cacheFile);
        this.context = context;
    }

    @Override
    protected SyncState.Adapter<NgWordLists> createSource() {
        return new SyncState.Adapter<NgWordLists>() {
            @Override
            public NgWordLists fromJson(JsonParser.JsonObject data) {
                return new NgWordLists(data);
            }
        };
    }

    /**
     * Bit 0: the server needs the merged lists (a local change, or no earlier upload to merge
     * against); bit 1: the server's changes were written locally.
     */
    @Override
    protected int compareVersions(NgWordLists current, NgWordLists server, NgWordLists uploaded) {
        if (server == null) {
            server = new NgWordLists();
        }
        boolean remoteChanged = uploaded == null;
        boolean localChanged = false;
        NgType[] types = {NgType.WORD, NgType.ID, NgType.THREAD, NgType.NAME, NgType.BE};
        for (NgType type : types) {
            NgWordSyncCallback callback = new NgWordSyncCallback(type, MateApplication.getNgFilter(type), logger);
            callback.sync(itemsOf(current, type), itemsOf(server, type), uploaded != null ? itemsOf(uploaded, type) : null);
            remoteChanged |= callback.remoteChanged;
            localChanged |= callback.localChanged;
        }
        return (remoteChanged ? 1 : 0) | (localChanged ? 2 : 0);
    }

    private static ArrayList itemsOf(NgWordLists lists, NgType type) {
        switch (type) {
            case ID:
                return lists.idItems;
            case THREAD:
                return lists.threadItems;
            case NAME:
                return lists.nameItems;
            case BE:
                return lists.beItems;
            default:
                return lists.wordItems;
        }
    }

    /** The lists under the names NgWordLists(JsonObject) reads. */
    @Override
    public String serialize(NgWordLists lists) throws IOException {
        StringWriter sw = new StringWriter();
        try (JsonGenerator writer = JsonParser.getParser().createGenerator(sw)) {
            writer.writeStartObject();
            NgWordLists.writeList(writer, "word", lists.wordItems);
            NgWordLists.writeList(writer, "id", lists.idItems);
            NgWordLists.writeList(writer, "thread", lists.threadItems);
            NgWordLists.writeList(writer, "name", lists.nameItems);
            NgWordLists.writeList(writer, "be", lists.beItems);
            writer.writeEndObject();
        }
        return sw.toString();
    }

    /** The app's NG lists as they are now. */
    @Override
    public NgWordLists currentData() {
        return new NgWordLists((byte) 0);
    }
}
