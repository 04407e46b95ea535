/*
 * Deletes events older than a cutoff timestamp from a SQLite database and returns the number of
 * deleted rows as an Integer.
 */
package o;

import android.database.sqlite.SQLiteDatabase;

public final class EventCleanup implements LocalEventStore.Operation {
    private LocalEventStore eventStore;
    private long cutoffMillis;

    public EventCleanup(LocalEventStore eventStore, long cutoffMillis) {
        this.eventStore = eventStore;
        this.cutoffMillis = cutoffMillis;
    }

    @Override
    public final Object apply(Object obj) {
        LocalEventStore store = this.eventStore;
        // One argument array binds the same cutoff to both the count query and the delete.
        String[] args = new String[]{String.valueOf(this.cutoffMillis)};
        // The operation's input must be the SQLiteDatabase; any other type throws
        // ClassCastException.
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // Per-transport counts of the events about to be deleted go to the store first.
        LocalEventStore.useCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args), new EventCountHandler(store));
        return Integer.valueOf(database.delete("events", "timestamp_ms < ?", args));
    }
}
