/*
 * Robolectric tests that write rows straight into the events table of events.db, then check
 * through EventRepository and EventInboxViewModel the listing order, the read toggles, the unread
 * count by time and deleting by id. Results that arrive later are polled with waitFor, which idles
 * the main looper between reads.
 */
package app

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import jp.lorvavan.chmate2.feature.screen.eventinbox.EventInboxViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.Context
import android.os.Looper

/** The event inbox: stored events listed newest first, marked read and unread, deleted. */
@RunWith(RobolectricTestRunner::class)
class EventInboxTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Two events stored in the events table (the app writes none yet: the auto-check's side is not built). */
    private fun repositoryWithTwoEvents(): EventRepository {
        val repository = EventRepository(context)
        // The test relies on this first read having created events.db and its table; openDatabase
        // with only OPEN_READWRITE does not create a missing file.
        repository.fetchItems()
        val db = SQLiteDatabase.openDatabase(context.getDatabasePath("events.db").path, null, SQLiteDatabase.OPEN_READWRITE)
        // Times 1000 and 2000 make the second row the newer one, which sets the expected order.
        for ((title, time) in listOf("older reply" to 1_000L, "newer reply" to 2_000L)) {
            val values = ContentValues()
            values.put("title", title)
            values.put("message", ">>1 reply")
            values.put("time", time)
            db.insert("events", null, values)
        }
        db.close()
        return repository
    }

    /**
     * Up to 200 rounds of idling the main looper, reading and sleeping 10 ms, about two seconds in
     * all. The last read is returned even when done never held, so the assertion after it reports
     * the failure.
     */
    private fun <T> waitFor(read: () -> T, done: (T) -> Boolean): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = read()
            if (done(value)) return value
            Thread.sleep(10)
        }
        return read()
    }

    @Test
    fun inboxListsNewestFirstAndMarksReadAndUnread() {
        val repository = repositoryWithTwoEvents()
        val viewModel = EventInboxViewModel(repository)
        // Sorted newest first, time 2000 comes before time 1000.
        val items = waitFor({ viewModel.items.value }, { it.size == 2 })
        assertEquals(listOf("newer reply", "older reply"), items.map { it.title })
        assertTrue(items.none { it.read })

        viewModel.toggleRead(items[0])
        val toggled = waitFor({ viewModel.items.value }, { it[0].read })
        assertTrue(toggled[0].read)
        assertFalse(toggled[1].read)

        viewModel.markAllRead()
        waitFor({ viewModel.items.value }, { list -> list.all { it.read } })
        // Both event times lie far before the current time, so every event counts: 0 after
        // markAllRead, 2 after markAllUnread.
        assertEquals(0L, repository.queries.countUnread(System.currentTimeMillis()).executeAsOne())

        viewModel.markAllUnread()
        waitFor({ viewModel.items.value }, { list -> list.none { it.read } })
        assertEquals(2L, repository.queries.countUnread(System.currentTimeMillis()).executeAsOne())
    }

    @Test
    fun unreadCountsOnlyEventsUpToNowAndDeletingAMissingIdKeepsTheRest() = runBlocking {
        val repository = repositoryWithTwoEvents()
        // An event is counted from its time on: at 1500 only the older one is there.
        assertEquals(1L, repository.queries.countUnread(1_500L).executeAsOne())
        // Index 0 is the newer event, time 2000, since fetchItems lists newest first.
        val newer = repository.fetchItems()[0]
        repository.setRead(newer.id, true)
        // At 3000 both events count, and one of them is now read, which leaves 1.
        assertEquals(1L, repository.queries.countUnread(3_000L).executeAsOne())
        // Deleting an id that is not stored changes nothing.
        repository.queries.remove(9_999L)
        // Removing the id 9999, which is not stored, leaves both rows.
        assertEquals(2, repository.fetchItems().size)
        repository.queries.remove(newer.id)
        assertEquals(listOf("older reply"), repository.fetchItems().map { it.title })
    }
}
