/*
 * Keeps the inbox events in a local SQLite database through an SQLiteOpenHelper that opens it on
 * first use. fetchItems reads every row on the calling thread, and setRead writes on the IO
 * dispatcher before publishing the change time. EventQueries holds the single-row and bulk
 * statements and shares the same helper.
 */
package app

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * The stored events of the event inbox, in the events table of events.db (newest first). Every
 * change sets mutableChanges to the time of the change, which the inbox's view model watches
 * through changes.
 */
@Singleton
class EventRepository @Inject constructor(@ApplicationContext context: Context) {
    /**
     * The database is created or opened only when readableDatabase or writableDatabase is first
     * used.
     */
    private val helper = object : SQLiteOpenHelper(context, "events.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // Runs once, when the file does not exist yet; AUTOINCREMENT keeps ids from being
            // reused, and new rows start unread.
            db.execSQL(
                "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, " +
                    "message TEXT NOT NULL, url TEXT, time INTEGER NOT NULL, read INTEGER NOT NULL DEFAULT 0)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    val queries = EventQueries(helper)

    val mutableChanges = MutableStateFlow(0L)
    /**
     * A read-only view of mutableChanges, so observers cannot set it.
     */
    val changes: Flow<Long> = mutableChanges

    /**
     * Blocks the calling thread while the query runs.
     */
    fun fetchItems(): List<EventItem> {
        val items = ArrayList<EventItem>()
        // Ties on time fall back to id, so of two events at time 1000 with ids 3 and 4, id 4 comes
        // first.
        helper.readableDatabase.query(
            "events", arrayOf("_id", "title", "message", "url", "time", "read"),
            null, null, null, null, "time DESC, _id DESC"
        ).use { c ->
            while (c.moveToNext()) {
                // Column indexes follow the projection order; a stored read of 1 becomes true, and
                // a NULL url stays null.
                items.add(
                    EventItem(
                        c.getLong(0), c.getString(1), c.getString(2),
                        if (c.isNull(3)) null else c.getString(3), c.getLong(4), c.getInt(5) != 0
                    )
                )
            }
        }
        return items
    }

    suspend fun setRead(id: Long, read: Boolean) {
        withContext(Dispatchers.IO) { queries.setRead(id, read) }
        // Set only after the write has finished, so observers that reread see the new state.
        mutableChanges.value = System.currentTimeMillis()
    }
}

/** The statements on the events table. */
class EventQueries(private val helper: SQLiteOpenHelper) {
    /** The number of unread events stored up to the given time. */
    fun countUnread(now: Long): Count = Count {
        // The query runs on executeAsOne, not here; with no rows matched COUNT gives 0.
        helper.readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM events WHERE read = 0 AND time <= ?", arrayOf(now.toString())
        ).use { c -> if (c.moveToFirst()) c.getLong(0) else 0L }
    }

    fun markAllRead() {
        helper.writableDatabase.execSQL("UPDATE events SET read = 1")
    }

    fun markAllUnread() {
        helper.writableDatabase.execSQL("UPDATE events SET read = 0")
    }

    fun remove(id: Long) {
        // An id that is not stored deletes nothing.
        helper.writableDatabase.delete("events", "_id = ?", arrayOf(id.toString()))
    }

    fun setRead(id: Long, read: Boolean) {
        // read is stored as 1 or 0, matching the column's integer flag.
        helper.writableDatabase.execSQL("UPDATE events SET read = ? WHERE _id = ?", arrayOf<Any>(if (read) 1 else 0, id))
    }

    /** A one-row count, read when executed. */
    class Count(private val read: () -> Long) {
        fun executeAsOne(): Long = read()
    }
}
