package o;

/**
 * One S2M data slot as RemoteDataSync sees it: the slot's age and its data, read by the adapter
 * from the "data" object; a fresh state (no cache, nothing fetched) has age 0 and no data.
 */
public final class SyncState<T> {
    /** Reads the slot's data object into the synced type. */
    public interface Adapter<T> {
        T fromJson(JsonParser.JsonObject data);
    }

    public final long age;
    public final T data;

    public SyncState(Adapter<T> adapter) {
        this.age = 0;
        this.data = null;
    }

    /** A null object or one without a "data" object gives no data; a missing age reads as 0. */
    public SyncState(JsonParser.JsonObject state, Adapter<T> adapter) {
        this.age = state != null ? state.getLong("age", 0) : 0;
        Object value = state != null ? state.get("data") : null;
        this.data = value instanceof JsonParser.JsonObject ? adapter.fromJson((JsonParser.JsonObject) value) : null;
    }
}
