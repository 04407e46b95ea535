/*
 * Checks whether any stored event row references the context that matches the given device
 * parameters; it returns FALSE when that context has no id, and otherwise runs a one-row probe
 * query.
 */
package core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ContextRowTest implements EventStore.Operation {

    private EventStore database;
    private EventContext deviceParams;

    @Override
    public final Object test(Object db) {
        final Long contextId = EventStore.getContextId((SQLiteDatabase) db, deviceParams);

        if (contextId == null) {
            return Boolean.FALSE;
        }

        // LIMIT 1 stops the scan at the first match, so moveToNext yields true exactly when at
        // least one event row carries this context id.
        return (Boolean) EventStore.withCursor(
                database
                        .getDatabase()
                        .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}),
                Cursor::moveToNext
        );
    }

    public ContextRowTest(final EventStore database,
                      final EventContext deviceParams) {
        this.database = database;
        this.deviceParams = deviceParams;
    }
}
