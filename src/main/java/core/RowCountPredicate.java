/*
 * Treats the argument as a cursor and reports whether it holds at least one row.
 */
package core;

import android.database.Cursor;

public final class RowCountPredicate implements EventStore.Operation {
    @Override // core.EventStore.Operation
    public final Object test(Object cursor) {
        return ((Cursor) cursor).getCount() > 0;
    }
}
