// Stand-in for SQLDelight's Android driver (app.cash.sqldelight.driver.android.AndroidSqliteDriver,
// artifact android-driver, which no registry here serves): the SqlDriver that ChMateDatabaseModule
// builds over the open roidon.sqlite connection. Statements run on android.database.sqlite with
// bound arguments; transactions nest as the real driver's do; listeners are told of the tables a
// write names.
package o

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class ConnectionDriver(private val database: SQLiteDatabase) : SqlDriver {
    private val listeners = LinkedHashMap<String, MutableSet<Query.Listener>>()
    private val transactions = ThreadLocal<Transaction>()

    /**
     * identifier is ignored here and in execute, so each call compiles the SQL anew, unlike
     * AndroidSqliteDriver, which keeps compiled statements in a cache keyed by identifier.
     */
    override fun <R> executeQuery(identifier: Int?, sql: String, mapper: (SqlCursor) -> QueryResult<R>,
                                  parameters: Int, binders: (SqlPreparedStatement.() -> Unit)?): QueryResult<R> {
        val args = Arguments(parameters)
        binders?.invoke(args)
        database.rawQueryWithFactory({ db, driver, table, query ->
            args.bindTo(query)
            android.database.sqlite.SQLiteCursor(driver, table, query)
        }, sql, null, "").use { cursor ->
            return mapper(Rows(cursor))
        }
    }

    override fun execute(identifier: Int?, sql: String, parameters: Int,
                         binders: (SqlPreparedStatement.() -> Unit)?): QueryResult<Long> {
        val args = Arguments(parameters)
        binders?.invoke(args)
        database.compileStatement(sql).use { statement ->
            args.bindTo(statement)
            return QueryResult.Value(statement.executeUpdateDelete().toLong())
        }
    }

    override fun newTransaction(): QueryResult<Transacter.Transaction> {
        val enclosing = transactions.get()
        val transaction = Transaction(enclosing)
        transactions.set(transaction)
        if (enclosing == null) {
            database.beginTransactionNonExclusive()
        }
        return QueryResult.Value(transaction)
    }

    override fun currentTransaction(): Transacter.Transaction? = transactions.get()

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) {
            queryKeys.forEach { listeners.getOrPut(it) { LinkedHashSet() }.add(listener) }
        }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) {
            queryKeys.forEach { listeners[it]?.remove(listener) }
        }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        val toNotify = LinkedHashSet<Query.Listener>()
        synchronized(listeners) {
            queryKeys.forEach { listeners[it]?.let(toNotify::addAll) }
        }
        toNotify.forEach(Query.Listener::queryResultsChanged)
    }

    override fun close() {
        database.close()
    }

    private inner class Transaction(override val enclosingTransaction: Transaction?) : Transacter.Transaction() {
        override fun endTransaction(successful: Boolean): QueryResult<Unit> {
            if (enclosingTransaction == null) {
                if (successful) {
                    database.setTransactionSuccessful()
                }
                database.endTransaction()
            }
            transactions.set(enclosingTransaction)
            return QueryResult.Unit
        }
    }

    /** The values bound to a statement's ?s, by 0-based index; applied when the statement is compiled. */
    private class Arguments(count: Int) : SqlPreparedStatement {
        private val values = arrayOfNulls<Any>(count)

        override fun bindBytes(index: Int, bytes: ByteArray?) { values[index] = bytes }
        override fun bindLong(index: Int, long: Long?) { values[index] = long }
        override fun bindDouble(index: Int, double: Double?) { values[index] = double }
        override fun bindString(index: Int, string: String?) { values[index] = string }
        override fun bindBoolean(index: Int, boolean: Boolean?) { values[index] = boolean?.let { if (it) 1L else 0L } }

        fun bindTo(program: SQLiteProgram) {
            values.forEachIndexed { i, value ->
                when (value) {
                    null -> program.bindNull(i + 1)
                    is ByteArray -> program.bindBlob(i + 1, value)
                    is Long -> program.bindLong(i + 1, value)
                    is Double -> program.bindDouble(i + 1, value)
                    else -> program.bindString(i + 1, value.toString())
                }
            }
        }
    }

    private class Rows(private val cursor: Cursor) : SqlCursor {
        override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())
        override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)
        override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)
        override fun getBoolean(index: Int): Boolean? = getLong(index)?.let { it == 1L }
    }
}
