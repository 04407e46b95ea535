/*
 * Synchronizes one data set of type T with a remote service and a gzipped local cache file. sync
 * loads the cached state or starts a fresh one, fetches remote state conditioned on the cached
 * age, and picks the state to compare against. It then asks the subclass through compareVersions
 * whether to upload, posts the serialized data if so, and rewrites the cache with the resulting
 * age and data. Subclasses supply the adapter behind each SyncState, the current data, the
 * comparison and the serializer.
 */
package o;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.fasterxml.jackson.core.JsonGenerator;
import okhttp3.Request;

abstract public class RemoteDataSync<T>
{
    public final LogBuffer logger;

    public RemoteDataSync(final String token, final int slot, final LogBuffer logger, final File cacheFile) {
        this.token = token;
        // the slot argument is ignored; slot 1 is always used
        this.slot = 1;
        this.logger = logger;
        this.cacheFile = cacheFile;
    }
    
    protected abstract SyncState.Adapter<T> createSource();
    
    /**
     * Receives the current data, the state chosen for syncing and the cached local state, in that
     * order; a result of 0 means there is nothing to upload.
     */
    protected abstract int compareVersions(final T p0, final T p1, final T p2);
    
    public abstract String serialize(final T p0) throws IOException;

    public final void sync(final SyncClient apiClient) throws IOException, SyncClient.ApiException, SyncClient.SyncException {
        SyncState<T> localState = this.readCache();
        if (localState == null) {
            localState = new SyncState<T>(this.createSource());
        }
        final String token = this.token;
        final int slot = this.slot;
        final long localAge = localState.age;
        final SyncState.Adapter<T> source = this.createSource();
        // The cached age is sent as ifNoneMatch, the token is URL-encoded as UTF-8, and the base
        // URL comes from a preference value.
        final String url = jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.s2mApi) + "/s2m/data?slot=" + Integer.toString(slot) + "&ifNoneMatch=" + Long.toString(localAge) + "&token=" + URLEncoder.encode(token, "utf-8");
        final Object value = apiClient.request(new Request.Builder().url(url).build()).get("data");
        SyncState<T> fetchedState;
        // Any non-object value for data, null included, is treated as absent and the state is
        // built from null.
        if (value instanceof JsonParser.JsonObject) {
            fetchedState = new SyncState<T>((JsonParser.JsonObject)value, source);
        }
        else {
            fetchedState = new SyncState<T>((JsonParser.JsonObject)null, source);
        }
        SyncState<T> syncState = fetchedState;
        // With no fetched data, the fetched age decides the base: remote age 3 against cached age
        // 5 discards the cache and starts fresh, while remote age 5 or more reuses the cached
        // state.
        if (fetchedState.data == null) {
            if (fetchedState.age < localState.age) {
                this.logger.log("remote \u306e age \u304c\u5c0f\u3055\u3044\u3002\u9375\u304c\u5909\u66f4\u3055\u308c\u305f\u53ef\u80fd\u6027\u304c\u3042\u308b\u306e\u3067\u521d\u671f\u540c\u671f\u3068\u3059\u308b");
                localState = new SyncState<T>(this.createSource());
                syncState = localState;
            }
            else {
                this.logger.log("\u30b5\u30fc\u30d0\u304c\u66f4\u65b0\u3055\u308c\u3066\u3044\u306a\u304b\u3063\u305f");
                syncState = localState;
            }
        }
        final T currentData = this.currentData();
        final int compareVersions = this.compareVersions(currentData, syncState.data, localState.data);
        // Skipping needs both a zero result and a nonzero cached age; after the reset above,
        // localState is the fresh state, so its age decides.
        if (compareVersions == 0 && localState.age != 0L) {
            this.logger.log("\u30a2\u30c3\u30d7\u30ed\u30fc\u30c9\u306e\u5fc5\u8981\u306a\u3057");
            return;
        }
        final String serialize = this.serialize(currentData);
        long savedAge;
        // bit 0 set: the local changes have to be uploaded to the server
        if ((compareVersions & 0x1) != 0x0) {
            this.logger.log("\u30b5\u30fc\u30d0\u30fc\u5074\u306b\u5909\u66f4\u3092\u53cd\u6620\u3059\u308b\u5fc5\u8981\u304c\u3042\u308b\u306e\u3067\u30a2\u30c3\u30d7\u30ed\u30fc\u30c9");
            // The upload is based on syncState.age, and the age the server returns becomes the
            // cached age.
            final SyncClient.SyncResponse postSyncData = apiClient.postSyncData(this.token, this.slot, syncState.age, serialize);
            this.logger.log("\u30a2\u30c3\u30d7\u30ed\u30fc\u30c9\u6210\u529f age:" + syncState.age + " => " + postSyncData.age);
            savedAge = postSyncData.age;
        }
        else {
            this.logger.log("\u30ed\u30fc\u30ab\u30eb\u304c\u5909\u66f4\u3055\u308c\u305f\u306e\u3067\u30de\u30fc\u30b8\u3055\u308c\u305f\u72b6\u614b\u3092\u4fdd\u5b58");
            // Without an upload, the cache still records the current data, under the age of the
            // state it was compared against.
            savedAge = syncState.age;
        }
        this.logger.log("\u30de\u30fc\u30b8\u3055\u308c\u305fJSON #" + savedAge + ":" + serialize);
        // The cache is written as {"age":N,"data":<serialized text>}. The generator is flushed
        // after the field name so its bytes reach the stream first, then the colon and serialized
        // text go straight into the gzip stream unquoted, so the file parses back only if
        // serialize returned JSON text.
        try (final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new FileOutputStream(this.cacheFile))) {
            try (final JsonGenerator writer = JsonParser.getParser().createGenerator(gzipOutputStream)) {
                writer.writeStartObject();
                writer.writeFieldName("age");
                writer.writeNumber(savedAge);
                writer.writeFieldName("data");
                writer.flush();
                gzipOutputStream.write(":".getBytes());
                gzipOutputStream.write(serialize.getBytes());
                writer.writeEndObject();
                writer.flush();
            }
        }
    }
    
    public abstract T currentData();
    
    /**
     * Returns null when the file is missing, when parsing yields null, or on an IOException, and
     * logs a message in the first and last cases.
     */
    private SyncState<T> readCache() {
        try {
            if (!this.cacheFile.exists()) {
                final LogBuffer logger = this.logger;
                final StringBuilder sb = new StringBuilder("\u524d\u56de\u306e\u540c\u671f\u30d5\u30a1\u30a4\u30eb(");
                final File cacheFile = this.cacheFile;
                sb.append(cacheFile.getPath());
                sb.append(")\u7121\u3057");
                logger.log(sb.toString());
                return null;
            }
            try (final InputStream input = new GZIPInputStream(new FileInputStream(this.cacheFile))) {
                try (final com.fasterxml.jackson.core.JsonParser reader = JsonParser.createReader(input)) {
                    final JsonParser.JsonObject cached = (JsonParser.JsonObject)JsonParser.parseValue(reader);
                    if (cached != null) {
                        return new SyncState<T>(cached, this.createSource());
                    }
                }
            }
            return null;
        }
        catch (IOException ex) {
            this.logger.log("\u524d\u56de\u306e\u540c\u671f\u30d5\u30a1\u30a4\u30eb(" + this.cacheFile.getPath() + ")\u8aad\u307f\u8fbc\u307f\u30a8\u30e9\u30fc");
            return null;
        }
    }
    
    /**
     * Set once in the constructor; cacheFile is read by readCache and overwritten by each sync
     * that does not return early.
     */
    private String token;
    private int slot;
    private File cacheFile;
}
