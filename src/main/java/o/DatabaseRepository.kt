package o

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The bookmarks table's queries (Bookmarks.sq in SQLDelight's terms): the threads kept in
 * favourites and history.
 */
class DatabaseRepository(driver: SqlDriver) : TransacterImpl(driver) {

    /**
     * Every thread with a title, as (id, title) rows given to the mapper, in table order; a board
     * name keeps only that board's threads, null keeps all.
     */
    fun <T : Any> getAll(mapper: (Long, String) -> T, name: String?): List<T> =
        GetAllQuery(name) { cursor ->
            mapper(cursor.getLong(0)!!, cursor.getString(1)!!)
        }.executeAsList()

    private inner class GetAllQuery<out T : Any>(private val name: String?, mapper: (SqlCursor) -> T) :
        Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("bookmarks", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("bookmarks", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-1286519432,
                "SELECT _id, title FROM bookmarks WHERE title IS NOT NULL AND (? IS NULL OR name = ?) ORDER BY _id",
                mapper, 2) {
                bindString(0, name)
                bindString(1, name)
            }

        override fun toString(): String = "Bookmarks.sq:getAll"
    }
}
