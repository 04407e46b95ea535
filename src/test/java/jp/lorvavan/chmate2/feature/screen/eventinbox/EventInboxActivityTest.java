/*
 * Seeds the events database and checks that EventInboxActivity lists the row through its view
 * model. fetchItems runs first because openDatabase with OPEN_READWRITE alone does not create a
 * missing file. The test then inserts one row with plain SQL, starts the activity from its own
 * intent, and polls the activity-scoped EventInboxViewModel until its items are non-empty.
 */
package jp.lorvavan.chmate2.feature.screen.eventinbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import app.EventItem;
import app.EventRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inbox activity started by its intent in the app itself (RoidonApp's component): it lists the stored events. */
@RunWith(RobolectricTestRunner.class)
public class EventInboxActivityTest {

    @Test
    public void startedInboxListsStoredEvents() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        new EventRepository(app).fetchItems();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("events.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("title", "reply");
        values.put("message", ">>1");
        values.put("time", 1000L);
        db.insert("events", null, values);
        // The connection is closed before the activity starts, so the row is committed before the
        // repository reads it.
        db.close();

        EventInboxActivity activity = Robolectric.buildActivity(EventInboxActivity.class,
                new Intent(app, EventInboxActivity.class)).setup().get();
        // The provider is keyed on the activity, so this returns the single instance for that
        // owner and class.
        EventInboxViewModel model = new ViewModelProvider(activity).get(EventInboxViewModel.class);
        List<EventItem> items = null;
        // Up to 200 rounds, 10 ms apart. If no items arrive, items stays null or empty and the
        // size check below fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            items = model.getItems().getValue();
            if (items != null && !items.isEmpty()) break;
            Thread.sleep(10);
        }
        assertEquals(1, items.size());
        assertEquals("reply", items.get(0).getTitle());
        // The activity is not finishing, so it stayed open after start rather than closing itself.
        assertTrue(!activity.isFinishing());
    }
}
