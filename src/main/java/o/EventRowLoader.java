/*
 * Reads every remaining row of an event query cursor and rebuilds each event with its payload and
 * optional fields. Each event is appended, with its row id and the shared context, to the list
 * given at construction. Nothing is returned; the list is the result.
 */
package o;

import android.database.Cursor;

import java.util.HashMap;
import java.util.List;

public final class EventRowLoader implements EventStore.CursorFunction {
    private EventContext accessToken;
    private EventStore db;
    private List rows;

    @Override
    public final Object apply(Object obj) {
        EventStore store = this.db;
        List list = this.rows;
        EventContext context = this.accessToken;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            // Column 0 is the row id, which is used both for the payload lookup and for the stored
            // record.
            long id = cursor.getLong(0);
            // column 7 tells whether the payload is stored inline or in event_payloads
            boolean inline = true;
            if (cursor.getInt(7) == 0) {
                inline = false;
            }
            EventImpl.Builder view = new EventImpl.Builder();
            view.extras = new HashMap<>();
            Event.Builder builder = view.setTransportName(cursor.getString(1)).setEventMillis(cursor.getLong(2)).setUptimeMillis(cursor.getLong(3));
            if (inline) {
                // A null encoding column falls back to EventStore.DEFAULT_ENCODING.
                EncodedPayload payload = new EncodedPayload(cursor.getString(4) == null ? EventStore.DEFAULT_ENCODING : new Encoding(cursor.getString(4)), cursor.getBlob(5));
                builder.setEncodedPayload(payload);
            } else {
                // Out-of-line payloads are read through the store's database from the
                // event_payloads rows for this event id, in sequence_num order. The store must
                // therefore still be open while the cursor is walked.
                EncodedPayload payload2 = new EncodedPayload(cursor.getString(4) == null ? EventStore.DEFAULT_ENCODING : new Encoding(cursor.getString(4)), (byte[]) EventStore.withCursor(store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, (String) null, (String) null, "sequence_num"), new PayloadBytesReader()));
                builder.setEncodedPayload(payload2);
            }
            // Columns 6 and 8 to 11 are optional. A null column leaves that builder field unset
            // rather than storing zero or an empty value.
            if (!cursor.isNull(6)) {
                builder.setCode(Integer.valueOf(cursor.getInt(6)));
            }
            if (!cursor.isNull(8)) {
                builder.setProductId(Integer.valueOf(cursor.getInt(8)));
            }
            if (!cursor.isNull(9)) {
                builder.setPseudonymousId(cursor.getString(9));
            }
            if (!cursor.isNull(10)) {
                builder.setExperimentIdsClear(cursor.getBlob(10));
            }
            if (!cursor.isNull(11)) {
                builder.setExperimentIdsEncrypted(cursor.getBlob(11));
            }
            Event event = builder.build();
            list.add(new PersistedEvent(id, context, event));
        }
        return null;
    }

    public EventRowLoader(EventStore store, List list, EventContext context) {
        this.db = store;
        this.rows = list;
        this.accessToken = context;
    }
}
